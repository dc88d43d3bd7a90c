// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk): the bridge to platforms that take ad events
// through callbacks. No such platform is present here, so each call only logs.
package ir.tapsell.sdk;

import android.util.Log;

import ir.tapsell.sdk.platform.AdAvailableCallback;
import ir.tapsell.sdk.platform.ErrorCallback;

public class CallbackBridge {

    private static final String TAG = "CallbackBridge";

    public static void notifyAdRequested(String zoneId) {
        Log.d(TAG, "notifyAdRequested: " + zoneId);
    }

    public static void notifyAdAvailable(AdAvailableCallback callback) {
        Log.d(TAG, "notifyAdAvailable: " + callback.getZoneId() + " " + callback.getAdId());
    }

    public static void notifyError(ErrorCallback callback) {
        Log.d(TAG, "notifyError: " + callback.getZoneId() + " " + callback.getError());
    }

    public static void notifyNoAdAvailable(String zoneId) {
        Log.d(TAG, "notifyNoAdAvailable: " + zoneId);
    }

    public static void notifyNoNetwork(String zoneId) {
        Log.d(TAG, "notifyNoNetwork: " + zoneId);
    }

    public static void notifyExpiring(AdAvailableCallback callback) {
        Log.d(TAG, "notifyExpiring: " + callback.getZoneId() + " " + callback.getAdId());
    }
}
