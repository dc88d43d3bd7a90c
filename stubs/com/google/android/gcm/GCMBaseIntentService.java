// Stand-in for Google's GCM client library (com.google.android.gcm): the base of the app's
// GCMIntentService. It hands each intent it is started with to the callbacks, read the way the
// push service's registration and message intents arrive.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Dispatches registration results and received messages to the subclass's callbacks.
 */
public abstract class GCMBaseIntentService extends IntentService {

    private static final String TAG = "GCMBaseIntentService";

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_UNREGISTERED = "unregistered";
    static final String EXTRA_ERROR = "error";
    static final String EXTRA_MESSAGE_TYPE = "message_type";
    static final String EXTRA_TOTAL_DELETED = "total_deleted";
    static final String VALUE_DELETED_MESSAGES = "deleted_messages";

    private final String[] senderIds;

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
        this.senderIds = senderIds;
    }

    /**
     * Called after a registration id was received and stored.
     */
    protected abstract void onRegistered(Context context, String registrationId);

    /**
     * Called after the device was unregistered, with the id that was stored until then.
     */
    protected abstract void onUnregistered(Context context, String registrationId);

    /**
     * Called with the received message intent; its extras carry the message's data.
     */
    protected abstract void onMessage(Context context, Intent intent);

    /**
     * Called when a registration or unregistration failed.
     */
    protected abstract void onError(Context context, String errorId);

    /**
     * Called when the push service dropped messages it held for the device.
     */
    protected void onDeletedMessages(Context context, int total) {
    }

    /**
     * Called for an error that can be retried; true means retry.
     */
    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            handleRegistration(context, intent);
        } else if (ACTION_RECEIVE.equals(action)) {
            String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
            if (VALUE_DELETED_MESSAGES.equals(messageType)) {
                String total = intent.getStringExtra(EXTRA_TOTAL_DELETED);
                onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
            } else {
                onMessage(context, intent);
            }
        } else {
            Log.w(TAG, "Unknown action: " + action);
        }
    }

    private void handleRegistration(Context context, Intent intent) {
        String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
        String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
        String error = intent.getStringExtra(EXTRA_ERROR);
        if (registrationId != null) {
            GCMRegistrar.setRegistrationId(context, registrationId);
            onRegistered(context, registrationId);
        } else if (unregistered != null) {
            String oldId = GCMRegistrar.clearRegistrationId(context);
            onUnregistered(context, oldId);
        } else if (error != null) {
            // Every error goes straight to onError and onRecoverableError is never called. The
            // library retries a SERVICE_NOT_AVAILABLE error with backoff when onRecoverableError
            // returns true.
            onError(context, error);
        }
    }
}
