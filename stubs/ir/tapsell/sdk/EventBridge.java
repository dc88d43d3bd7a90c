// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk): the bridge to platforms that take ad events
// as objects. No such platform is present here, so each call only logs.
package ir.tapsell.sdk;

import android.util.Log;

import ir.tapsell.sdk.platform.AdAvailableEvent;
import ir.tapsell.sdk.platform.PlatformErrorEvent;

public class EventBridge {

    private static final String TAG = "EventBridge";

    public static void notifyAdRequested(String zoneId) {
        Log.d(TAG, "notifyAdRequested: " + zoneId);
    }

    public static void notifyAdAvailable(AdAvailableEvent event) {
        Log.d(TAG, "notifyAdAvailable: " + event.getZoneId() + " " + event.getAdId());
    }

    public static void notifyError(PlatformErrorEvent event) {
        Log.d(TAG, "notifyError: " + event.getZoneId() + " " + event.getError());
    }

    public static void notifyNoAdAvailable(String zoneId) {
        Log.d(TAG, "notifyNoAdAvailable: " + zoneId);
    }

    public static void notifyNoNetwork(String zoneId) {
        Log.d(TAG, "notifyNoNetwork: " + zoneId);
    }

    public static void notifyExpiring(AdAvailableEvent event) {
        Log.d(TAG, "notifyExpiring: " + event.getZoneId() + " " + event.getAdId());
    }
}
