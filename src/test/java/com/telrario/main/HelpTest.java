/*
 * Exercises set 2's help dialog, and supplies static helpers that RateTest and SettingsDialogTest
 * import. setUp clears static game state, stores progress up to level 2 and builds the game, which
 * then opens at level 2. help opens the dialog and clicks one of its buttons. The test walks
 * through paid help, a skip refused on a solved level, the all-placed toast, too few coins and a
 * paid skip.
 */
package com.telrario.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.dormerix.database2.DatabaseHandler;
import com.dormerix.database2.LevelsData;
import com.telrario.jadval.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Help: paid help, skip, too few coins and the all-in-place toast in set 2. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

	/**
	 * Clears GameActivityJadval2's static fields so state from an earlier activity or test does
	 * not carry over.
	 */
	static void reset() {
		GameActivityJadval2.levelData = null;
		GameActivityJadval2.swapCounter = 0;
		GameActivityJadval2.specialSwapCounter = 0;
		GameActivityJadval2.lastSelectedView = null;
		GameActivityJadval2.lastSelectedX = -1;
		GameActivityJadval2.lastSelectedY = -1;
		GameActivityJadval2.lastTouch = null;
		GameActivityJadval2.ad[0] = null;
		GameActivityJadval2.ad[1] = null;
		GameActivityJadval2.canPlayVideo = false;
	}

	/** Stores progress rows 0..n of set 2, all solved but n. */
	static void reach(int n) {
		// For example, reach(2) copies levels 0 to 2 from odb's source into the progress database,
		// with 0 and 1 solved and 2 unsolved, so the game opens at level 2.
		GameActivityJadval2.odb = new com.callezo.database2.DatabaseHandler(RuntimeEnvironment.getApplication());
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.open();
		for (int l = 0; l <= n; l++) {
			LevelsData d = GameActivityJadval2.GetLevelDataFromOmidSQL(l);
			d.IsSolvedBefore = l < n ? "1" : "0";
			db.insertlevelData(d);
		}
		db.close();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	static int balance() {
		// The default of -2 tells a missing key apart from any real balance.
		return prefs().getInt(GameActivityJadval2.ScoreDatabaseString, -2);
	}

	static int count(char state) {
		// state is placed inside a regex character class, so it works for plain characters such as
		// 2 and 3 but not for characters that are special there.
		return GameActivityJadval2.levelData.SlotState.replaceAll("[^" + state + "]", "").length();
	}

	static int image(android.widget.ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	static void click(int id) {
		// After the click the main looper is idled so work the click posts has run before the
		// caller checks results.
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	GameActivityJadval2 game;

	@Before
	public void setUp() {
		reset();
		reach(2);
		game = Robolectric.buildActivity(GameActivityJadval2.class).setup().get();
	}

	private void help(int button) {
		// The skip button is looked up first to confirm the latest dialog is the help dialog.
		game.HelpButton(null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertNotNull(d.findViewById(R.id.skip));
		click(button);
	}

	private String next() {
		// Each call consumes one started intent, returning the next one queued or null.
		android.content.Intent i = shadowOf(game).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void paidHelpSkipAndStore() {
		assertEquals(2, GameActivityJadval2.levelData.Level);
		assertEquals(220, balance());
		int placed = count('3');
		// Show costs 25 (220 to 195) and puts one more letter in place.
		help(R.id.show);
		assertEquals(195, balance());
		assertEquals(placed + 1, count('3'));

		// With the level marked solved, skip shows the toast, charges nothing and starts nothing;
		// the flag is then set back.
		GameActivityJadval2.levelData.IsSolvedBefore = "1";
		help(R.id.skip);
		assertEquals("این مرحله قبلا رد شده است", ShadowToast.getTextOfLatestToast());
		assertEquals(195, balance());
		assertNull(next());
		GameActivityJadval2.levelData.IsSolvedBefore = "0";

		String state = GameActivityJadval2.levelData.SlotState;
		// With every 2 turned into 3, show has nothing to move: it shows the toast and charges
		// nothing.
		GameActivityJadval2.levelData.SlotState = state.replace('2', '3');
		help(R.id.show);
		assertEquals("همه حروف در جای درست قرار دارند", ShadowToast.getTextOfLatestToast());
		assertEquals(195, balance());
		GameActivityJadval2.levelData.SlotState = state;

		// With 24 coins, one short of the cheaper help, both show and skip open the store and
		// leave the balance unchanged.
		prefs().edit().putInt(GameActivityJadval2.ScoreDatabaseString, 24).commit();
		help(R.id.show);
		assertEquals(BuyCoinActiviy2.class.getName(), next());
		help(R.id.skip);
		assertEquals(BuyCoinActiviy2.class.getName(), next());
		assertEquals(24, balance());

		// Skip costs 60 (100 to 40), starts the game again and saves level 2 as solved.
		prefs().edit().putInt(GameActivityJadval2.ScoreDatabaseString, 100).commit();
		help(R.id.skip);
		assertEquals(40, balance());
		assertEquals(GameActivityJadval2.class.getName(), next());
		DatabaseHandler db = new DatabaseHandler(game);
		db.open();
		assertEquals("1", db.getDataFromLevel(2).IsSolvedBefore);
		db.close();
	}
}
