/*
 * Drives the push service with hand-built intents and inspects what it leaves behind: stored
 * balances, posted notifications and registration state. handle creates and starts the service,
 * then idles every looper except the main one so work queued on background loopers finishes before
 * the assertions. opened sends a RECEIVE intent whose price extra holds tag-delimited fields. It
 * returns the intent saved in the notification posted under the collapse key id, or null if no
 * notification was posted. The last test checks ConnectionDetector against the shadow connectivity
 * manager's active network.
 */
package com.telrario.jadval;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gcm.GCMRegistrar;
import com.telrario.main.FirstActivity;
import com.telrario.main.GameActivity;
import com.telrario.main.GameActivityClassic;
import com.telrario.main.GameActivityJadval2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** GCM: GCMIntentService handles push intents; ConnectionDetector gates registration. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
	private Context context;
	private NotificationManager nm;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private void handle(Intent intent) {
		// startCommand(0, 1) delivers the intent with flags 0 and start id 1.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
		for (Looper l : ShadowLooper.getAllLoopers())
			if (l != Looper.getMainLooper()) shadowOf(l).idle();
	}

	private Intent opened(String price, int id) {
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE");
		handle(i.putExtra("price", price).putExtra("collapse_key", "" + id));
		// The collapse_key is sent as the string form of id, and the notification is looked up
		// under that same number.
		Notification n = shadowOf(nm).getNotification(id);
		// contentIntent is a PendingIntent; its saved intent is the one a tap on the notification
		// would start.
		return n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
	}

	@Test
	public void scoreMessageAddsToStoredBalancesAndOpensGame() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		// Only set 1 and set 2 balances are written beforehand; the classic key is left absent on
		// purpose.
		p.edit().putInt(GameActivity.ScoreDatabaseString, 40).putInt(GameActivityJadval2.ScoreDatabaseString, 5).commit();
		// A score of 10 is added to each stored balance, so 40 becomes 50 and 5 becomes 15, while
		// the classic key stays absent.
		Intent open = opened("<type>score</type><is_final_text>x</is_final_text><score>10</score><title>t</title>", 7);
		assertEquals(50, p.getInt(GameActivity.ScoreDatabaseString, 0));
		assertEquals(15, p.getInt(GameActivityJadval2.ScoreDatabaseString, 0));
		assertFalse(p.contains(GameActivityClassic.ScoreDatabaseString));
		assertEquals(GameActivity.class.getName(), open.getComponent().getClassName());
		// The internet_score extra carries set 1's new balance as text; a second message of 20
		// then gives 70, which shows the amounts accumulate.
		assertEquals("50", open.getStringExtra("internet_score"));
		open = opened("<type>score</type><is_final_text>x</is_final_text><score>20</score><title>t</title>", 8);
		assertEquals("70", open.getStringExtra("internet_score"));
	}

	@Test
	public void typesAndVersionBoundsDecideTheNotification() {
		// Version bounds of 1.5 for start and 0.5 for end each suppress the message, while 0.5 to
		// 1.5 lets it through, so the app version under test lies between them.
		String normal = "<type>normal</type><is_final_text>x</is_final_text>";
		assertNull(opened(normal + "<version_start>1.5</version_start>", 1));
		assertNull(opened(normal + "<version_end>0.5</version_end>", 2));
		// Without is_final_text no notification is posted.
		assertNull(opened("<type>normal</type>", 3));
		Intent open = opened(normal + "<version_start>0.5</version_start><version_end>1.5</version_end>", 4);
		assertEquals(FirstActivity.class.getName(), open.getComponent().getClassName());
		Notification n = shadowOf(nm).getNotification(4);
		// The notification both cancels on tap and uses the default sound.
		assertNotEquals(0, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertNotEquals(0, n.defaults & Notification.DEFAULT_SOUND);
		// A link message opens an ACTION_VIEW intent on the given address.
		open = opened("<type>link</type><is_final_text>x</is_final_text><link>http://a.example/b</link>", 5);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://a.example/b", open.getDataString());
	}

	@Test
	public void registrationStoresIdAndSurvivesUnreachableServer() {
		// The registration id is kept by GCMRegistrar, but the server call fails under test, so
		// the app is not marked as registered on the server and "Failed to register" is logged
		// under the notifier tag.
		handle(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "r1"));
		assertEquals("r1", GCMRegistrar.getRegistrationId(context));
		assertFalse(GCMRegistrar.isRegisteredOnServer(context));
		assertTrue(ShadowLog.getLogsForTag("notifier").toString().contains("Failed to register"));
	}

	@Test
	public void connectionDetectorFollowsActiveNetwork() {
		// The default shadow network counts as connected; clearing the active network makes
		// isConnectingToInternet return false.
		ConnectionDetector cd = new ConnectionDetector(context);
		assertTrue(cd.isConnectingToInternet());
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(cd.isConnectingToInternet());
	}
}
