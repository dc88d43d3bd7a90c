/*
 * Reports that a request for a key returned no ad and then releases its listeners. On plain
 * Android a null key calls onNoAdAvailable on each global listener and clears the list. Any other
 * key notifies the listeners stored under it, or nobody if none were added, and removes the entry.
 * Other platform types receive just the key.
 */
package ir.tapsell.sdk.dispatch;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.CallbackBridge;
import ir.tapsell.sdk.EventBridge;
import ir.tapsell.sdk.MessageBridge;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.platform.PlatformType;

import java.util.List;

class NoAdAvailableTask implements Runnable {
    final AdEventDispatcher dispatcher;
    final String key;

    NoAdAvailableTask(AdEventDispatcher dispatcher, String key) {
        this.dispatcher = dispatcher;
        this.key = key;
    }

    @Override
    public void run() {
        if (PlatformType.isAndroid()) {
            if (key == null) {
                if (dispatcher.globalListeners != null) {
                    synchronized (dispatcher.globalListeners) {
                        for (TapsellAdRequestListener listener : dispatcher.globalListeners)
                            if (listener != null)
                                listener.onNoAdAvailable();
                    }

                    // After this, the global list stays empty until addListener is called with a
                    // null id again.
                    dispatcher.globalListeners.clear();
                }
            } else {
                if (dispatcher.listenersById != null) {
                    // A missing key falls back to an empty throwaway list, so the same loop and
                    // remove work without a separate branch.
                    List<TapsellAdRequestListener> zoneRequestListeners =
                            dispatcher.listenersById.containsKey(key) ?
                                    dispatcher.listenersById.get(key) : dispatcher.newListenerList();

                    synchronized (zoneRequestListeners) {
                        for (TapsellAdRequestListener listener : zoneRequestListeners)
                            if (listener != null)
                                listener.onNoAdAvailable();
                    }

                    dispatcher.listenersById.remove(key);
                }
            }
        } else if (PlatformType.isUnity()) {
            // The raw key is the whole Unity message here, with no serialization, so a null key is
            // passed on unchanged.
            UnityPlayer.UnitySendMessage("TapsellManager", "NotifyNoAdAvailable", key);
        } else if (PlatformType.isEventBridgePlatform()) {
            EventBridge.notifyNoAdAvailable(key);
        } else if (PlatformType.isMessageBridgePlatform()) {
            MessageBridge.notifyNoAdAvailable(key);
        } else if (PlatformType.isCallbackBridgePlatform()) {
            CallbackBridge.notifyNoAdAvailable(key);
        }
    }
}
