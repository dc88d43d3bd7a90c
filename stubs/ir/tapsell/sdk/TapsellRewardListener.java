// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk): told when a shown ad ends, and whether it was
// watched to the end.
package ir.tapsell.sdk;

public interface TapsellRewardListener {

    void onAdShowFinished(TapsellAd ad, boolean completed);
}
