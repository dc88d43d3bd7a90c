// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk): the answers to an ad request, delivered by
// AdEventDispatcher on the main thread.
package ir.tapsell.sdk;

public interface TapsellAdRequestListener {

    void onError(String error);

    void onAdAvailable(TapsellAd ad);

    void onNoAdAvailable();

    void onNoNetwork();

    void onExpiring(TapsellAd ad);
}
