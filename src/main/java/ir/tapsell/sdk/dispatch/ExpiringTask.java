/*
 * Tells listeners that an ad is expiring, then forgets them. On plain Android a null key reaches
 * the global listeners through onExpiring and clears that list; a non-null key reaches the list
 * stored under it and removes the entry afterward. Other platform types get only the key and the
 * ad's id, through the same message, event and callback classes as the ad-available path but sent
 * to each bridge's expiring entry point. Unlike AdAvailableTask, it does not register the ad with
 * AdEventTracker first.
 */
package ir.tapsell.sdk.dispatch;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.CallbackBridge;
import ir.tapsell.sdk.EventBridge;
import ir.tapsell.sdk.MessageBridge;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.log.ErrorLogger;
import ir.tapsell.sdk.platform.AdAvailableCallback;
import ir.tapsell.sdk.platform.AdAvailableEvent;
import ir.tapsell.sdk.platform.AdAvailableMessage;
import ir.tapsell.sdk.platform.PlatformType;
import ir.tapsell.sdk.platform.UnityAdAvailableMessage;

import java.util.List;

class ExpiringTask implements Runnable {
    final AdEventDispatcher dispatcher;
    final String key;
    final TapsellAd ad;

    ExpiringTask(AdEventDispatcher dispatcher, String key, TapsellAd ad) {
        this.dispatcher = dispatcher;
        this.key = key;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (PlatformType.isAndroid()) {
            if (key == null) {
                if (dispatcher.globalListeners != null) {
                    synchronized (dispatcher.globalListeners) {
                        for (TapsellAdRequestListener listener : dispatcher.globalListeners)
                            if (listener != null)
                                listener.onExpiring(ad);
                    }

                    // Clearing after the loop ends the request, so later global events find no
                    // listeners until addListener is called again with a null id.
                    dispatcher.globalListeners.clear();
                }
            } else {
                if (dispatcher.listenersById != null) {
                    List<TapsellAdRequestListener> zoneRequestListeners =
                            dispatcher.listenersById.containsKey(key) ?
                                    dispatcher.listenersById.get(key) : dispatcher.newListenerList();

                    // Here the try wraps the keyed branch, so a throwing listener is logged and
                    // the key is still removed below.
                    try {
                        synchronized (zoneRequestListeners) {
                            for (TapsellAdRequestListener listener : zoneRequestListeners)
                                if (listener != null)
                                    listener.onExpiring(ad);
                        }
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                    dispatcher.listenersById.remove(key);
                }
            }
        } else if (PlatformType.isUnity()) {
            // Same payload shape as the ad-available message, sent to the NotifyExpiring method
            // instead; ad must be non-null because its id is read.
            String msg = new UnityAdAvailableMessage(key, ad.getId()).serialize();
            UnityPlayer.UnitySendMessage("TapsellManager", "NotifyExpiring", msg);
        } else if (PlatformType.isEventBridgePlatform()) {
            EventBridge.notifyExpiring(new AdAvailableEvent(key, ad.getId()));
        } else if (PlatformType.isMessageBridgePlatform()) {
            MessageBridge.notifyExpiring(new AdAvailableMessage(key, ad.getId()));
        } else if (PlatformType.isCallbackBridgePlatform()) {
            CallbackBridge.notifyExpiring(new AdAvailableCallback(key, ad.getId()));
        }
    }
}
