/*
 * Reports a network failure for a request and then releases its listeners, following the same
 * steps as NoAdAvailableTask but calling onNoNetwork. A null key targets the global list, which is
 * cleared afterward. Any other key targets the list stored under it, which is removed from the map
 * afterward. On Unity and the bridge platforms only the key is forwarded.
 */
package ir.tapsell.sdk.dispatch;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.CallbackBridge;
import ir.tapsell.sdk.EventBridge;
import ir.tapsell.sdk.MessageBridge;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.platform.PlatformType;

import java.util.List;

class NoNetworkTask implements Runnable {
    final AdEventDispatcher dispatcher;
    final String key;

    NoNetworkTask(AdEventDispatcher dispatcher, String key) {
        this.dispatcher = dispatcher;
        this.key = key;
    }

    @Override
    public void run() {
        if (PlatformType.isAndroid()) {
            if (key == null) {
                if (dispatcher.globalListeners != null) {
                    // Held during iteration because the list is a Collections.synchronizedList,
                    // and a concurrent add or clear would otherwise change it mid-loop.
                    synchronized (dispatcher.globalListeners) {
                        for (TapsellAdRequestListener listener : dispatcher.globalListeners)
                            if (listener != null)
                                listener.onNoNetwork();
                    }

                    dispatcher.globalListeners.clear();
                }
            } else {
                if (dispatcher.listenersById != null) {
                    List<TapsellAdRequestListener> zoneRequestListeners =
                            dispatcher.listenersById.containsKey(key) ?
                                    dispatcher.listenersById.get(key) : dispatcher.newListenerList();

                    synchronized (zoneRequestListeners) {
                        for (TapsellAdRequestListener listener : zoneRequestListeners)
                            if (listener != null)
                                listener.onNoNetwork();
                    }

                    // Removing the key makes no-network a final event for that request, so another
                    // notify for the same key reaches nobody.
                    dispatcher.listenersById.remove(key);
                }
            }
        } else if (PlatformType.isUnity()) {
            // Sent to TapsellManager's NotifyNoNetwork method with the key alone as the message.
            UnityPlayer.UnitySendMessage("TapsellManager", "NotifyNoNetwork", key);
        } else if (PlatformType.isEventBridgePlatform()) {
            EventBridge.notifyNoNetwork(key);
        } else if (PlatformType.isMessageBridgePlatform()) {
            MessageBridge.notifyNoNetwork(key);
        } else if(PlatformType.isCallbackBridgePlatform()) {
            CallbackBridge.notifyNoNetwork(key);
        }
    }
}
