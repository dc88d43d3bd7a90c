/*
 * Delivers one "ad available" event, built by AdEventDispatcher.notifyAdAvailable and run from the
 * main handler. On plain Android it calls onAdAvailable on the listeners held in the dispatcher:
 * the global list when the key is null, or the list stored under the key otherwise. On the other
 * platform types it first registers the ad with AdEventTracker and then forwards only the key and
 * the ad's id through the matching bridge. Unlike the error, expiring, no-ad and no-network tasks,
 * it never removes listeners, so they stay registered for a later event on the same key.
 */
package ir.tapsell.sdk.dispatch;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.AdEventTracker;
import ir.tapsell.sdk.CallbackBridge;
import ir.tapsell.sdk.EventBridge;
import ir.tapsell.sdk.MessageBridge;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.platform.AdAvailableCallback;
import ir.tapsell.sdk.platform.AdAvailableEvent;
import ir.tapsell.sdk.platform.AdAvailableMessage;
import ir.tapsell.sdk.platform.PlatformType;
import ir.tapsell.sdk.platform.UnityAdAvailableMessage;

import java.util.List;

// runnable executed in main handler
class AdAvailableTask implements Runnable {
    /**
     * Shared dispatcher whose listener collections this task only reads and never changes.
     */
    final AdEventDispatcher dispatcher;
    final String key;
    final TapsellAd ad;

    AdAvailableTask(AdEventDispatcher dispatcher, String key, TapsellAd ad) {
        this.dispatcher = dispatcher;
        this.key = key;
        this.ad = ad;
    }

    @Override
    public void run() {
        // The platform checks are tried in order and only the first match runs; if none matches,
        // run does nothing.
        if (PlatformType.isAndroid()) {
            //noinspection ConstantConditions
            if (key == null) {
                if (dispatcher.globalListeners != null) {
                    // A Collections.synchronizedList must be iterated while holding the list's own
                    // lock, otherwise a concurrent addListener could change it mid-loop.
                    synchronized (dispatcher.globalListeners) {
                        for (TapsellAdRequestListener listener : dispatcher.globalListeners) {
                            if (listener != null)
                                listener.onAdAvailable(ad);
                        }
                    }
                }
            } else {
                // An unknown key means no listener was added for it, and the event is dropped
                // without notice.
                if(dispatcher.listenersById != null && dispatcher.listenersById.containsKey(key)) {
                    List<TapsellAdRequestListener> zoneRequestListeners = dispatcher.listenersById.get(key);
                    synchronized (zoneRequestListeners) {
                        for (TapsellAdRequestListener listener : zoneRequestListeners) {
                            if (listener != null)
                                listener.onAdAvailable(ad);
                        }
                    }
                }
            }
        } else if (PlatformType.isUnity()) {
            // Each non-Android branch registers the ad before sending, so the bridge side receives
            // only the key and the id, never the ad object.
            AdEventTracker.registerAd(ad);

            // The serialized key and id go to the Unity game object "TapsellManager" through its
            // NotifyAdAvailable method.
            String msg = new UnityAdAvailableMessage(key, ad.getId()).serialize();
            UnityPlayer.UnitySendMessage("TapsellManager", "NotifyAdAvailable", msg);
        } else if (PlatformType.isEventBridgePlatform()) {
            AdEventTracker.registerAd(ad);

            EventBridge.notifyAdAvailable(new AdAvailableEvent(key, ad.getId()));
        } else if (PlatformType.isMessageBridgePlatform()) {
            AdEventTracker.registerAd(ad);

            MessageBridge.notifyAdAvailable(new AdAvailableMessage(key, ad.getId()));
        } else if (PlatformType.isCallbackBridgePlatform()){
            AdEventTracker.registerAd(ad);

            CallbackBridge.notifyAdAvailable(new AdAvailableCallback(key, ad.getId()));
        }
    }
}
