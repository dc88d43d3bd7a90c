// Stand-in for Google's GCM client library (com.google.android.gcm): the registrar the games and
// ServerUtilities call. There is no push service here: register makes an id on the device and
// hands it to the app's GCMIntentService the way the service's registration intent would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Keeps the registration id and the app server's registration state in a private preferences
 * file of its own.
 */
public final class GCMRegistrar {

    private static final String TAG = "GCMRegistrar";

    static final String PREFERENCES = "com.google.android.gcm";
    static final String KEY_REGISTRATION_ID = "registration_id";
    static final String KEY_ON_SERVER = "on_server";
    static final String KEY_ON_SERVER_EXPIRES = "on_server_expires";
    static final String KEY_ON_SERVER_LIFESPAN = "on_server_lifespan";

    private GCMRegistrar() {
    }

    /**
     * The push service is simulated here, so every device can use it.
     */
    public static void checkDevice(Context context) {
        // Unlike the library, this never throws. The library throws UnsupportedOperationException
        // when the device cannot use GCM.
        Log.v(TAG, "checkDevice: push service simulated, device accepted");
    }

    /**
     * Nothing is read from the manifest; register addresses the app's GCMIntentService by name.
     */
    public static void checkManifest(Context context) {
        Log.v(TAG, "checkManifest: " + context.getPackageName() + ".GCMIntentService");
    }

    /**
     * Returns the stored registration id, or "" when the device is not registered.
     */
    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * Makes a registration id and delivers it to the app's GCMIntentService as a registration
     * intent; that service stores it and calls onRegistered.
     */
    public static void register(Context context, String... senderIds) {
        String registrationId = UUID.randomUUID().toString();
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, registrationId);
        context.startService(intent);
    }

    /**
     * How long, in milliseconds, a server registration recorded by setRegisteredOnServer counts;
     * 0 or less means it does not expire.
     */
    public static void setRegisterOnServerLifespan(Context context, long lifespan) {
        getPreferences(context).edit().putLong(KEY_ON_SERVER_LIFESPAN, lifespan).commit();
    }

    /**
     * Records whether the app server knows the registration id; a true flag expires after the
     * lifespan set at the time of this call.
     */
    public static void setRegisteredOnServer(Context context, boolean flag) {
        SharedPreferences preferences = getPreferences(context);
        // With no lifespan set, a true flag here never expires; the library uses a default of one
        // week.
        long lifespan = preferences.getLong(KEY_ON_SERVER_LIFESPAN, 0);
        long expires = lifespan > 0 ? System.currentTimeMillis() + lifespan : -1;
        preferences.edit()
                .putBoolean(KEY_ON_SERVER, flag)
                .putLong(KEY_ON_SERVER_EXPIRES, expires)
                .commit();
    }

    /**
     * True only when setRegisteredOnServer(context, true) was called and its lifespan has not run
     * out.
     */
    public static boolean isRegisteredOnServer(Context context) {
        SharedPreferences preferences = getPreferences(context);
        if (!preferences.getBoolean(KEY_ON_SERVER, false))
            return false;
        long expires = preferences.getLong(KEY_ON_SERVER_EXPIRES, -1);
        return expires < 0 || System.currentTimeMillis() <= expires;
    }

    /**
     * Stores the id from a registration intent; called by GCMBaseIntentService.
     */
    static void setRegistrationId(Context context, String registrationId) {
        getPreferences(context).edit().putString(KEY_REGISTRATION_ID, registrationId).commit();
    }

    /**
     * Removes the stored id and returns it ("" when there was none); called by GCMBaseIntentService
     * on an unregistration.
     */
    static String clearRegistrationId(Context context) {
        String old = getRegistrationId(context);
        getPreferences(context).edit().remove(KEY_REGISTRATION_ID).commit();
        return old;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
