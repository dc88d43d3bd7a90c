// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk.platform): which platform the SDK runs on. This
// build is a plain Android app, so only isAndroid is true.
package ir.tapsell.sdk.platform;

public class PlatformType {

    public static boolean isAndroid() {
        return true;
    }

    public static boolean isUnity() {
        return false;
    }

    public static boolean isEventBridgePlatform() {
        return false;
    }

    public static boolean isMessageBridgePlatform() {
        return false;
    }

    public static boolean isCallbackBridgePlatform() {
        return false;
    }
}
