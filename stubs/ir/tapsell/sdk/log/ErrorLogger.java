// Stand-in for the Tapsell ad SDK (ir.tapsell.sdk.log): the SDK's error log, written to logcat.
package ir.tapsell.sdk.log;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "Tapsell";

    public static void log(Throwable throwable) {
        Log.e(TAG, "SDK error", throwable);
    }
}
