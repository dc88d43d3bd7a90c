// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk): an ad handed to onAdAvailable. Here it is a
// placeholder rewarded ad; showing it plays nothing and reports it as watched to the end.
package ir.tapsell.sdk;

import android.app.Activity;

import ir.tapsell.sdk.dispatch.AdEventDispatcher;

import java.io.Serializable;
import java.util.UUID;

public class TapsellAd implements Serializable {

    private final String id;
    private final String zoneId;
    private boolean shown;

    TapsellAd(String zoneId) {
        this.id = UUID.randomUUID().toString();
        this.zoneId = zoneId;
    }

    public String getId() {
        return id;
    }

    /**
     * Valid until shown.
     */
    public boolean isValid() {
        return !shown;
    }

    public boolean isRewardedAd() {
        return true;
    }

    /**
     * Ends at once: the reward listener is told on the main thread that the ad was watched to the
     * end, after the caller's code following show has run, as when an ad screen closes.
     */
    public void show(Activity activity, TapsellShowOptions options) {
        shown = true;
        AdEventDispatcher.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TapsellRewardListener listener = Tapsell.getRewardListener();
                if (listener != null)
                    listener.onAdShowFinished(TapsellAd.this, true);
            }
        });
    }
}
