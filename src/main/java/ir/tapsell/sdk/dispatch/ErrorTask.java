/*
 * Delivers an error message for a request and then drops the listeners that received it. On plain
 * Android a null key notifies every global listener with onError and clears the global list. Any
 * other key notifies the list stored under it and removes that entry, so a later request for the
 * key needs a new addListener. On the other platform types the key and message are forwarded
 * unchanged to the matching bridge, with no listener bookkeeping.
 */
package ir.tapsell.sdk.dispatch;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.CallbackBridge;
import ir.tapsell.sdk.EventBridge;
import ir.tapsell.sdk.MessageBridge;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.log.ErrorLogger;
import ir.tapsell.sdk.platform.ErrorCallback;
import ir.tapsell.sdk.platform.ErrorMessage;
import ir.tapsell.sdk.platform.PlatformErrorEvent;
import ir.tapsell.sdk.platform.PlatformType;
import ir.tapsell.sdk.platform.UnityErrorMessage;

import java.util.List;

class ErrorTask implements Runnable {
    final AdEventDispatcher dispatcher;
    final String key;
    final String message;

    ErrorTask(AdEventDispatcher dispatcher, String key, String message) {
        this.dispatcher = dispatcher;
        this.key = key;
        this.message = message;
    }

    @Override
    public void run() {
        if (PlatformType.isAndroid()) {
            if (key == null) {
                if (dispatcher.globalListeners != null) {
                    // Because of this catch, a listener that throws ends the loop early, but the
                    // clear below still runs.
                    try {
                        synchronized (dispatcher.globalListeners) {
                            for (TapsellAdRequestListener listener : dispatcher.globalListeners)
                                if (listener != null)
                                    listener.onError(message);
                        }
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }

                    dispatcher.globalListeners.clear();
                }
            } else {
                if (dispatcher.listenersById != null) {
                    // A key with no entry gets a fresh empty list, so the loop does nothing and
                    // the remove below changes nothing.
                    List<TapsellAdRequestListener> zoneRequestListeners =
                            dispatcher.listenersById.containsKey(key) ?
                                    dispatcher.listenersById.get(key) : dispatcher.newListenerList();

                    // Locked for the same reason as in AdAvailableTask: iterating a synchronized
                    // list needs its own lock.
                    synchronized (zoneRequestListeners) {
                        for (TapsellAdRequestListener listener : zoneRequestListeners)
                            if (listener != null)
                                listener.onError(message);
                    }

                    dispatcher.listenersById.remove(key);
                }
            }
        } else if (PlatformType.isUnity()) {
            // Unity receives the key and message serialized together and handled by
            // TapsellManager's NotifyError method.
            String msg = new UnityErrorMessage(key, message).serialize();
            UnityPlayer.UnitySendMessage("TapsellManager", "NotifyError", msg);
        } else if (PlatformType.isEventBridgePlatform()) {
            EventBridge.notifyError(new PlatformErrorEvent(key, message));
        } else if (PlatformType.isMessageBridgePlatform()) {
            MessageBridge.notifyError(new ErrorMessage(key, message));
        } else if(PlatformType.isCallbackBridgePlatform()){
            CallbackBridge.notifyError(new ErrorCallback(key, message));
        }
    }
}
