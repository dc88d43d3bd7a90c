// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk), the entry point the games call. There is no ad
// network here: a request is answered through the app's AdEventDispatcher with "no
// network" when the device is offline, otherwise with one placeholder rewarded ad for the zone.
package ir.tapsell.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import ir.tapsell.sdk.dispatch.AdEventDispatcher;

public class Tapsell {

    private static final String TAG = "Tapsell";

    private static TapsellRewardListener rewardListener;

    public static void initialize(Context context, String appKey) {
        Log.d(TAG, "initialize: " + appKey);
    }

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options,
                                 TapsellAdRequestListener listener) {
        AdEventDispatcher dispatcher = AdEventDispatcher.getInstance();
        dispatcher.addListener(zoneId, listener);
        dispatcher.notifyAdRequested(zoneId);
        if (isOnline(context))
            dispatcher.notifyAdAvailable(zoneId, new TapsellAd(zoneId));
        else
            dispatcher.notifyNoNetwork(zoneId);
    }

    /**
     * One listener for all ads; a later call replaces it.
     */
    public static void setRewardListener(TapsellRewardListener listener) {
        rewardListener = listener;
    }

    static TapsellRewardListener getRewardListener() {
        return rewardListener;
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }
}
