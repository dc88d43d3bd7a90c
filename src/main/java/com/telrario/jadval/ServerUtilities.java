package com.telrario.jadval;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the GCM registration id to the app's push server and records the result with
 * GCMRegistrar.
 */
public final class ServerUtilities {

	/**
	 * Posts regId to SERVER_URL. The device counts as registered on the server only when the
	 * server answers 200; otherwise the next game start tries again.
	 */
	public static void register(final Context context, final String regId) {
		Log.i(CommonUtilities.TAG, "registering device (regId = " + regId + ")");
		try {
			// post throws IOException on any non-200 answer or network failure, so the flag below
			// is set only after the server has accepted the id.
			post(CommonUtilities.SERVER_URL, regId);
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context, "registered on server");
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to register on server: " + e);
		}
	}

	/**
	 * Posts regId to Unregester_URL. The local record is cleared even when the server can't be
	 * reached.
	 */
	public static void unregister(final Context context, final String regId) {
		Log.i(CommonUtilities.TAG, "unregistering device (regId = " + regId + ")");
		try {
			post(CommonUtilities.Unregester_URL, regId);
		} catch (IOException e) {
			Log.e(CommonUtilities.TAG, "Failed to unregister on server: " + e);
		}
		// This runs after the catch, so the local record is cleared whether or not the post
		// reached the server.
		GCMRegistrar.setRegisteredOnServer(context, false);
	}

	private static void post(String endpoint, String regId) throws IOException {
		// The id is form-encoded, so characters such as '+' or '&' reach the server intact. For
		// example, '+' is sent as %2B.
		byte[] body = ("regId=" + URLEncoder.encode(regId, "UTF-8")).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			// Ten-second limits on connecting and on reading. A timeout surfaces as an
			// IOException, which the callers log.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			int status = conn.getResponseCode();
			if (status != 200)
				throw new IOException("Post failed with error code " + status);
		} finally {
			// Runs in finally, so the connection is released on a failed status or a write error
			// too.
			conn.disconnect();
		}
	}
}
