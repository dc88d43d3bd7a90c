package com.telrario.jadval;

import android.content.Context;
import android.content.Intent;

/** This class contains global data of this Application. */
public final class CommonUtilities {
	/** Base URL of your developed Server. */
	static final String SERVER_URL = "https://notifier.example/gcm/xregister_jadvalx.php";
	/** Google Project number received in Google Developers Console. */
	public static final String SENDER_ID = "YOUR_SENDER_ID";
	/** Tag used on log messages. */
	static final String TAG = "notifier";
	/** Intent used to display a message in the screen. */
	static final String DISPLAY_MESSAGE_ACTION =
            "com.telrario.jadval.DISPLAY_MESSAGE";
	/** Intent's extra that contains the message to be displayed. */
	static final String EXTRA_MESSAGE = "message";
	/** Unregester from gcm **/
	static final String Unregester_URL = "https://notifier.example/gcm/xunregister_jadvalx.php";
    /** Notifies UI to display a message. */
	static void displayMessage(Context context, String message) {
		// Any receiver registered for DISPLAY_MESSAGE_ACTION gets the text in the EXTRA_MESSAGE
		// extra.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
