// Stand-in for the Unity engine's player (com.unity3d.player), which is not rebuilt here: the
// message call the Tapsell dispatch tasks make on Unity, which only logs.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    private static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
