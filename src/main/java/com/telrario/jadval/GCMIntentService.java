/*
 * Receives Google Cloud Messaging push messages and turns each one into at most one action: a
 * notification that opens the app, a URL or the score screen, or an immediate view of a link.
 * onMessage takes the payload from the "price" extra and the notification id from "collapse_key".
 * HandleMessage then cuts tagged fields such as <type> and <title> out of the payload into the
 * single shared RecieveData instance. onMessage reads those fields to decide whether this app
 * version is targeted, whether sound plays, and which generate method runs. Score messages also
 * add points to the stored totals of three game modes before notifying, and any exception on the
 * way is caught and logged as a dropped message.
 */
package com.telrario.jadval;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.telrario.main.FirstActivity;
import com.telrario.main.GameActivity;
import com.telrario.main.GameActivityClassic;
import com.telrario.main.GameActivityJadval2;
import com.dormerix.database.DatabaseHandler;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
    private static final String TAG = "GCMIntentService";

    /**
     * Values the <type> field must equal, exactly and case-sensitively, for onMessage to choose an
     * action; a message with any other type has no effect.
     */
    public static String OPEN_BAZAAR_TAG = "ob";
    public static String MARKET_TAG = "market";
    public static String LINK_TAG = "link";
    public static String SCORE_TAG = "score";
    public static String NORMAL_TAG = "normal";
    public static String MESSAGE_TAG = "message";

    private static SharedPreferences preferences;

    public static String messae_title_static = "";
    public static String messae_body_static = "";

    /**
     * Tag pairs that HandleMessage looks for in the payload; each field is the text between the
     * first opening tag and the first closing tag of its pair.
     */
    public static String version_start_start = "<version_start>";
    public static String version_start_end = "</version_start>";
    public static String version_end_start = "<version_end>";
    public static String version_end_end = "</version_end>";
    public static String title_start = "<title>";
    public static String title_end = "</title>";
    public static String body_start = "<body>";
    public static String body_end = "</body>";
    public static String type_start = "<type>";
    public static String type_end = "</type>";
    public static String score_start = "<score>";
    public static String score_end = "</score>";

    public static String link_bazaar_start = "<link_bazaar>";
    public static String link_bazaar_end = "</link_bazaar>";
    public static String link_cando_start = "<link_cando>";
    public static String link_cando_end = "</link_cando>";
    public static String link_irapps_start = "<link_irapps>";
    public static String link_irapps_end = "</link_irapps>";
    public static String link_play_start = "<link_play>";
    public static String link_play_end = "</link_play>";
    public static String link_start = "<link>";
    public static String link_end = "</link>";

    public static String is_final_text_start = "<is_final_text>";
    public static String is_final_text_end = "</is_final_text>";
    public static String is_dialog_start = "<dialog>";
    public static String is_dialog_end = "</dialog>";
    public static String dialog_title_start = "<title_dialog>";
    public static String dialog_title_end = "</title_dialog>";
    public static String dialog_body_start = "<body_dialog>";
    public static String dialog_body_end = "</body_dialog>";
    public static String app_market_start = "<app_market>";
    public static String app_market_end = "</app_market>";

    /**
     * For <s>, <a> and <ad> only whether the enclosed text is non-empty matters: "<s>1</s>" makes
     * a message silent, while "<s></s>" or a missing tag leaves sound on.
     */
    public static String silent_start = "<s>";
    public static String silent_end = "</s>";
    public static String all_peaple_start = "<a>";
    public static String all_peaple_end = "</a>";
    public static String ad_start = "<ad>";
    public static String ad_end = "</ad>";

    /**
     * In this class it is assigned only by generateNotificationScore, which opens it for score
     * messages without the <a> flag and closes it once the notification is posted.
     */
    public static DatabaseHandler levelsDatabase ;

    /**
     * One holder shared by every message: HandleMessage overwrites its fields and onMessage reads
     * them straight after, so the parse must come before any field is read.
     */
    private static final RecieveData recieveData = new RecieveData();

    public GCMIntentService() {
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        ServerUtilities.register(context, registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");

        ServerUtilities.unregister(context, registrationId);
    }

    /**
     * Each failure on this path throws, and the catch at the end turns it into a logged drop with
     * no notification: missing extras, a non-numeric collapse_key, a closing tag absent from the
     * payload, or a non-numeric version or score.
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");

        try{

            String message;
            int id ;

            // collapse_key also serves as the notification id, so a later message with the same
            // key replaces the earlier notification instead of adding a second one.
            message = intent.getExtras().getString("price");
            id = Integer.valueOf( intent.getExtras().getString("collapse_key") );
            

            // Must run before the checks below, because they read only recieveData and not the raw
            // message.
            HandleMessage(message);

            String version ;
            try {
                // The installed versionName is what the <version_start> and <version_end> bounds
                // are tested against; if the package lookup fails, version becomes "null" and both
                // bounds are skipped.
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
                version = "null";
            }
            boolean canNotify = true ;

            // Bounds are inclusive and compared as decimal numbers: with <version_start>1.5 an app
            // at 1.4 is skipped because 1.5 > 1.4, with <version_end>2.0 an app at 2.1 is skipped
            // because 2.0 < 2.1, and apps at exactly 1.5 or 2.0 still notify.
            if( !recieveData.version_start.equals("") )
                if( !version.equals("null") )
                    if( Float.valueOf(recieveData.version_start) > Float.valueOf(version) )
                        canNotify = false ;

            if( !recieveData.version_end.equals("") )
                if( !version.equals("null") )
                    if( Float.valueOf(recieveData.version_end) < Float.valueOf(version) )
                        canNotify = false ;

            // Silence only removes the sound; every generate method still requests vibration.
            boolean isSilent = false;
            if( recieveData.is_silent.length() != 0 )
                isSilent = true ;

            // Nothing happens unless the version check passed and the payload carries a non-empty
            // <is_final_text>. The type branches are separate ifs, but a type can equal only one
            // constant, so at most one of them runs.
            if( canNotify && !recieveData.is_final_text.equals("") ){

                // "ob" opens the <link> URL at once, without posting any notification.
                if( recieveData.notification_type.equals(OPEN_BAZAAR_TAG) ) {
                    openBazaar(context, recieveData.link);
                }
                // "market" uses <link_bazaar> rather than <link>, and a non-empty <ad> switches to
                // the advertisement icon; an empty link_bazaar ends the message without any
                // effect.
                if( recieveData.notification_type.equals(MARKET_TAG) ){
                    if( recieveData.is_advertise.equals("") ) {
                        if (!recieveData.link_bazaar.equals(""))
                            generateNotificationLink(context, recieveData.title, recieveData.body, recieveData.link_bazaar, id, isSilent);
                    }
                    else{
                        if (!recieveData.link_bazaar.equals(""))
                            generateNotificationLinkAdvertisement(context, recieveData.title, recieveData.body, recieveData.link_bazaar, id, isSilent);
                    }

                }
                // "normal" needs no link; tapping the notification opens FirstActivity.
                if( recieveData.notification_type.equals(NORMAL_TAG) ){
                    generateNotificationNormal(context, recieveData.title, recieveData.body, id, isSilent);
                }
                preferences= PreferenceManager.getDefaultSharedPreferences(context);
                // The four calls differ only in the last two flags, which are true when <s> or <a>
                // holds text; for example <s>1</s> without <a> passes isSilent true and isForAll
                // false.
                if( recieveData.notification_type.equals(SCORE_TAG) ){
                    if( recieveData.is_silent.length() != 0 )
                        if( recieveData.is_for_all.length() != 0 )
                            generateNotificationScore(context, recieveData.title, recieveData.body, recieveData.score, id, true, true);
                        else
                            generateNotificationScore(context, recieveData.title, recieveData.body, recieveData.score, id, true, false);
                    else
                        if( recieveData.is_for_all.length() != 0 )
                            generateNotificationScore(context, recieveData.title, recieveData.body, recieveData.score, id, false, true);
                        else
                            generateNotificationScore(context, recieveData.title, recieveData.body, recieveData.score, id, false, false);
                }
                // "link" opens <link> through ACTION_VIEW and is skipped when that field is empty.
                if( recieveData.notification_type.equals(LINK_TAG) ){
                    if( !recieveData.link.equals("") )
                        generateNotificationLink(context, recieveData.title, recieveData.body, recieveData.link, id, isSilent);
                }


            }
        }
        catch (Exception e) {
            // Exceptions from HandleMessage and the generate methods also end here, so a malformed
            // payload is logged instead of propagating out of onMessage.
            Log.e(TAG, "Message dropped", e);
        }
    }

    /**
     * For "<type>normal</type><title>Hi</title>" the title starts at 19 + 7 = 26 and ends at
     * indexOf("</title>") = 28, giving "Hi". Only the first occurrence of each tag counts, and a
     * missing tag yields "". An opening tag without its closing tag makes substring throw on end
     * index -1, which onMessage catches. Every field except link_play is reassigned here, so no
     * value survives from the previous message.
     */
    public void HandleMessage(String message){
        if( message.indexOf(type_start) != -1 )
            recieveData.notification_type = message.substring(message.indexOf(type_start) + type_start.length(),message.indexOf(type_end));
        else
            recieveData.notification_type = "" ;

        if( message.indexOf(title_start) != -1 )
            recieveData.title = message.substring(message.indexOf(title_start) + title_start.length(),message.indexOf(title_end));
        else
            recieveData.title = "" ;

        if( message.indexOf(body_start) != -1 )
            recieveData.body = message.substring(message.indexOf(body_start) + body_start.length(),message.indexOf(body_end));
        else
            recieveData.body = "" ;

        if( message.indexOf(link_bazaar_start) != -1 )
            recieveData.link_bazaar = message.substring(message.indexOf(link_bazaar_start) + link_bazaar_start.length(),message.indexOf(link_bazaar_end));
        else
            recieveData.link_bazaar = "" ;

        if( message.indexOf(link_cando_start) != -1 )
            recieveData.link_cando = message.substring(message.indexOf(link_cando_start) + link_cando_start.length(),message.indexOf(link_cando_end));
        else
            recieveData.link_cando = "" ;

        if( message.indexOf(link_irapps_start) != -1 )
            recieveData.link_iranapps = message.substring(message.indexOf(link_irapps_start) + link_irapps_start.length(),message.indexOf(link_irapps_end));
        else
            recieveData.link_iranapps = "" ;

        if( message.indexOf(link_start) != -1 )
            recieveData.link = message.substring(message.indexOf(link_start) + link_start.length(),message.indexOf(link_end));
        else
            recieveData.link = "" ;

        if( message.indexOf(score_start) != -1 )
            recieveData.score = message.substring(message.indexOf(score_start) + score_start.length(),message.indexOf(score_end));
        else
            recieveData.score = "" ;

        if( message.indexOf(version_start_start) != -1 )
            recieveData.version_start = message.substring(message.indexOf(version_start_start) + version_start_start.length(),message.indexOf(version_start_end));
        else
            recieveData.version_start = "" ;

        // onMessage treats this as the highest app version that should still be notified.
        if( message.indexOf(version_end_start) != -1 )
            recieveData.version_end = message.substring(message.indexOf(version_end_start) + version_end_start.length(),message.indexOf(version_end_end));
        else
            recieveData.version_end = "" ;

        if( message.indexOf(version_end_start) != -1 )
            recieveData.version_end = message.substring(message.indexOf(version_end_start) + version_end_start.length(),message.indexOf(version_end_end));
        else
            recieveData.version_end = "" ;

        if( message.indexOf(is_final_text_start) != -1 )
            recieveData.is_final_text = message.substring(message.indexOf(is_final_text_start) + is_final_text_start.length(),message.indexOf(is_final_text_end));
        else
            recieveData.is_final_text = "" ;

        if( message.indexOf(is_dialog_start) != -1 )
            recieveData.is_dialog = message.substring(message.indexOf(is_dialog_start) + is_dialog_start.length(),message.indexOf(is_dialog_end));
        else
            recieveData.is_dialog = "" ;

        if( message.indexOf(dialog_title_start) != -1 )
            recieveData.dialog_title = message.substring(message.indexOf(dialog_title_start) + dialog_title_start.length(),message.indexOf(dialog_title_end));
        else
            recieveData.dialog_title = "" ;

        if( message.indexOf(dialog_body_start) != -1 )
            recieveData.dialog_body = message.substring(message.indexOf(dialog_body_start) + dialog_body_start.length(),message.indexOf(dialog_body_end));
        else
            recieveData.dialog_body = "" ;

        if( message.indexOf(app_market_start) != -1 )
            recieveData.app_market = message.substring(message.indexOf(app_market_start) + app_market_start.length(),message.indexOf(app_market_end));
        else
            recieveData.app_market = "" ;

        // <s> and <a> are matched as plain substrings, so that text must not appear elsewhere in
        // the payload, for example inside a <body>, or it will be read as a flag.
        if( message.indexOf(silent_start) != -1 )
            recieveData.is_silent = message.substring(message.indexOf(silent_start) + silent_start.length(),message.indexOf(silent_end));
        else
            recieveData.is_silent = "" ;

        if( message.indexOf(all_peaple_start) != -1 )
            recieveData.is_for_all = message.substring(message.indexOf(all_peaple_start) + all_peaple_start.length(),message.indexOf(all_peaple_end));
        else
            recieveData.is_for_all = "" ;

        if( message.indexOf(ad_start) != -1 )
            recieveData.is_advertise = message.substring(message.indexOf(ad_start) + ad_start.length(),message.indexOf(ad_end));
        else
            recieveData.is_advertise = "" ;
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
    }

    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.i(TAG, "Received recoverable error: " + errorId);
        // The base implementation's return value decides whether the GCM library retries the
        // failed operation.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * The Notification built here collects the flags and defaults; the builder hands them on to the
     * posted notification.
     */
    @SuppressWarnings("deprecation")
    private static void generateNotificationNormal(Context context, String title, String body, final int id, boolean isSilent) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, body, when);
        // FLAG_ACTIVITY_NEW_TASK lets FirstActivity start from a notification tap, outside any
        // existing activity task of this app.
        Intent notificationIntent = new Intent(context, FirstActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Sound is added only for non-silent messages and vibration always; both reach the posted
        // notification through setDefaults, while setAutoCancel covers FLAG_AUTO_CANCEL.
        if( !isSilent )
            notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context.getApplicationContext())
                        .setSmallIcon(icon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(intent)
                        .setAutoCancel(true)
                        .setDefaults(notification.defaults);
        // Posting under the collapse_key id replaces any notification already shown with that id.
        notificationManager.notify(id, mBuilder.build());
    }

    @SuppressWarnings("deprecation")
    private static void generateNotificationLink(Context context, String title, String body, String link, final int id, boolean isSilent) {
        int icon = R.drawable.ic_launcher;
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, body, when);
        // Tapping hands the payload URL to whichever installed app handles ACTION_VIEW for that
        // URI.
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if( !isSilent )
            notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context.getApplicationContext())
                        .setSmallIcon(icon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(intent)
                        .setAutoCancel(true)
                        .setDefaults(notification.defaults);
        notificationManager.notify(id, mBuilder.build());
    }

    @SuppressWarnings("deprecation")
    private static void generateNotificationLinkAdvertisement(Context context, String title, String body, String link, final int id, boolean isSilent) {
        // Matches generateNotificationLink except for the advertisement icon and a debug log line.
        int icon = R.drawable.icon_ad;
        Log.d("what", "11");
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, body, when);
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if( !isSilent )
            notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context.getApplicationContext())
                        .setSmallIcon(icon)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setContentIntent(intent)
                        .setAutoCancel(true)
                        .setDefaults(notification.defaults);
        notificationManager.notify(id, mBuilder.build());
    }

    /**
     * Adds the <score> amount to the stored totals of three game modes, then posts a notification
     * that opens GameActivity. A non-integer score throws at the first stored total, before any
     * total is written; if no total is stored, the score text is never parsed.
     */
    @SuppressWarnings("deprecation")
    public static void generateNotificationScore(Context context, String title, String body, String score, final int id, boolean isSilent, boolean isForAll){
        int icon = R.drawable.ic_launcher;
        int Score ;
        SharedPreferences.Editor editor;
        preferences= PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
        // -6 marks a game whose score has never been stored
        Score = preferences.getInt(GameActivity.ScoreDatabaseString , -6);
        // Example: a stored total of 100 with <score>25</score> becomes 125, and a negative score
        // subtracts. A mode whose total was never stored still reads -6 and is left untouched.
        if(Score != -6){
            Score += Integer.valueOf(score);
            editor.putInt(GameActivity.ScoreDatabaseString , Score);
            editor.commit();
        }
        Score = preferences.getInt(GameActivityJadval2.ScoreDatabaseString , -6);
        if(Score != -6){
            Score += Integer.valueOf(score);
            editor.putInt(GameActivityJadval2.ScoreDatabaseString , Score);
            editor.commit();
        }
        Score = preferences.getInt(GameActivityClassic.ScoreDatabaseString , -6);
        if(Score != -6){
            Score += Integer.valueOf(score);
            editor.putInt(GameActivityClassic.ScoreDatabaseString , Score);
            editor.commit();
        }

        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, body, when);
        Intent notificationIntent = new Intent(context, GameActivity.class);
        // The extra carries GameActivity's total as text after the additions above, or "-6" if
        // that mode was never stored.
        notificationIntent.putExtra("internet_score" , String.valueOf(preferences.getInt(GameActivity.ScoreDatabaseString , -6)) );
        // CLEAR_TOP with SINGLE_TOP reuses a running GameActivity instead of stacking a new one,
        // and FLAG_UPDATE_CURRENT replaces the extras of an already pending intent so the newest
        // total is delivered.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if( !isSilent )
            notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        // Both branches post the same notification; the only difference is that without <a> the
        // levels database is opened before posting and closed after.
        if(!isForAll) {
            levelsDatabase = new DatabaseHandler(context);
            levelsDatabase.open();

            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context.getApplicationContext())
                            .setSmallIcon(icon)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setContentIntent(intent)
                            .setAutoCancel(true)
                            .setDefaults(notification.defaults);
            notificationManager.notify(id, mBuilder.build());
            levelsDatabase.close();
        }
        else {
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(context.getApplicationContext())
                            .setSmallIcon(icon)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setContentIntent(intent)
                            .setAutoCancel(true)
                            .setDefaults(notification.defaults);
            notificationManager.notify(id, mBuilder.build());
        }


    }

    /**
     * Starts the link viewer immediately from the service context, which is not an activity, so
     * FLAG_ACTIVITY_NEW_TASK must be set before startActivity runs.
     */
    private static void openBazaar(Context context, String link){
        Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        @SuppressWarnings("unused")
        PendingIntent intent =
                PendingIntent.getActivity(context, 0, notificationIntent, 0);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(notificationIntent);
    }
}
