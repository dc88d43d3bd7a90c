// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk.dispatch): the runnable notifyAdRequested posts,
// written in the style of its sibling tasks.
package ir.tapsell.sdk.dispatch;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.CallbackBridge;
import ir.tapsell.sdk.EventBridge;
import ir.tapsell.sdk.MessageBridge;
import ir.tapsell.sdk.platform.PlatformType;

/**
 * Not a terminal event: the listeners are kept for the answer that follows.
 */
class AdRequestedTask implements Runnable {
    final AdEventDispatcher dispatcher;
    final String key;

    AdRequestedTask(AdEventDispatcher dispatcher, String key) {
        this.dispatcher = dispatcher;
        this.key = key;
    }

    @Override
    public void run() {
        if (PlatformType.isAndroid()) {
            // TapsellAdRequestListener has no callback for a request, so no one is told and the
            // listeners stay registered.
        } else if (PlatformType.isUnity()) {
            UnityPlayer.UnitySendMessage("TapsellManager", "NotifyAdRequested", key);
        } else if (PlatformType.isEventBridgePlatform()) {
            EventBridge.notifyAdRequested(key);
        } else if (PlatformType.isMessageBridgePlatform()) {
            MessageBridge.notifyAdRequested(key);
        } else if (PlatformType.isCallbackBridgePlatform()) {
            CallbackBridge.notifyAdRequested(key);
        }
    }
}
