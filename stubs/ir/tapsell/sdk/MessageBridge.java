// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk): the bridge to platforms that take ad events
// as messages. No such platform is present here, so each call only logs.
package ir.tapsell.sdk;

import android.util.Log;

import ir.tapsell.sdk.platform.AdAvailableMessage;
import ir.tapsell.sdk.platform.ErrorMessage;

public class MessageBridge {

    private static final String TAG = "MessageBridge";

    public static void notifyAdRequested(String zoneId) {
        Log.d(TAG, "notifyAdRequested: " + zoneId);
    }

    public static void notifyAdAvailable(AdAvailableMessage message) {
        Log.d(TAG, "notifyAdAvailable: " + message.getZoneId() + " " + message.getAdId());
    }

    public static void notifyError(ErrorMessage message) {
        Log.d(TAG, "notifyError: " + message.getZoneId() + " " + message.getError());
    }

    public static void notifyNoAdAvailable(String zoneId) {
        Log.d(TAG, "notifyNoAdAvailable: " + zoneId);
    }

    public static void notifyNoNetwork(String zoneId) {
        Log.d(TAG, "notifyNoNetwork: " + zoneId);
    }

    public static void notifyExpiring(AdAvailableMessage message) {
        Log.d(TAG, "notifyExpiring: " + message.getZoneId() + " " + message.getAdId());
    }
}
