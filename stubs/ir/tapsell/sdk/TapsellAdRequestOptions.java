// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk): options of an ad request. The stand-in keeps
// the cache type but nothing depends on it.
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {

    private final int cacheType;

    public TapsellAdRequestOptions(int cacheType) {
        this.cacheType = cacheType;
    }
}
