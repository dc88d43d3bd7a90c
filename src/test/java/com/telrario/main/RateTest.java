/*
 * Checks when set 2 shows its rate dialog on start, by counting dialogs shown during each build,
 * using HelpTest's helpers. At level 2 no dialog appears. Once level 2 is saved as solved the game
 * opens at level 3, where the prompt shows online but not offline. Clicking Rate stores
 * NazarString and starts an activity. Setting OpenGameString to 2 then keeps the prompt from
 * showing again.
 */
package com.telrario.main;

import static com.telrario.main.HelpTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dormerix.database2.DatabaseHandler;
import com.telrario.jadval.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Rate prompt in set 2: shown online from level 3 on until rated. */
@RunWith(RobolectricTestRunner.class)
public class RateTest {

	/**
	 * Counts only the dialogs added by this build, so dialogs from earlier builds do not affect
	 * the result.
	 */
	private static int open() {
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(GameActivityJadval2.class).setup();
		return ShadowDialog.getShownDialogs().size() - shown;
	}

	@Test
	public void ratePromptFromLevelThreeOnline() {
		reset();
		reach(2);
		assertEquals(0, open());
		assertEquals(2, GameActivityJadval2.levelData.Level);

		GameActivityJadval2.levelData.IsSolvedBefore = "1";
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.open();
		// Saving level 2 as solved makes the next start open level 3; levelData is cleared so it
		// reloads from the database.
		db.updateOneRowViaLevel(GameActivityJadval2.levelData, 2);
		db.close();
		GameActivityJadval2.levelData = null;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The connected network is kept so it can be restored after the offline check.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, open());
		assertEquals(3, GameActivityJadval2.levelData.Level);

		shadowOf(cm).setActiveNetworkInfo(online);
		assertEquals(1, open());
		GameActivityJadval2 game = (GameActivityJadval2) GameActivityJadval2.ac;
		click(R.id.Rate);
		assertTrue(prefs().getBoolean(GameActivityJadval2.NazarString, false));
		assertNotNull(shadowOf(game).getNextStartedActivity());

		prefs().edit().putInt(GameActivityJadval2.OpenGameString, 2).commit();
		assertEquals(0, open());
	}
}
