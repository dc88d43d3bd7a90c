/*
 * Empty interface with no methods, so implementing it only adds a type.
 */
package ir.tapsell.sdk;

public interface NoProguardAndroid {
}
