/*
 * Runs one play scenario on set 2 and on the classic game. The two activities share public static
 * member names, so get, set and call reach them by reflection. The first test covers selection,
 * scoring in normal and special mode, running out of coins, and winning the last level without a
 * next start. The second forces a two-cell board to check help and the full-board check, and
 * confirms the periodic task stops logging after destroy. Cells are numbered x*20+y in the state,
 * word and answer strings; 2 marks a movable cell and 3 a placed one.
 */
package com.telrario.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.telrario.jadval.R;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Play in GameActivityJadval2 and GameActivityClassic: select, swap, scoring, store, win and
 * next level; help moves, the board check and the periodic task.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class PlayTest {
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> games() {
		return Arrays.asList(new Object[][] {{GameActivityJadval2.class, BuyCoinActiviy2.class},
				{GameActivityClassic.class, BuyCoinActiviyClassic.class}});
	}

	private final Class<? extends Activity> game;
	private final Class<?> store;

	public PlayTest(Class<? extends Activity> game, Class<?> store) {
		this.game = game;
		this.store = store;
	}

	@Before
	public void reset() throws Exception {
		for (String f : new String[] {"levelData", "lastSelectedView", "lastTouch"}) set(f, null);
		for (String f : new String[] {"swapCounter", "specialSwapCounter"}) set(f, 0);
		set("lastSelectedX", -1);
		set("lastSelectedY", -1);
		set("canPlayVideo", false);
		// ad is an array field, so its elements are cleared rather than the field being replaced.
		Arrays.fill((Object[]) get("ad"), null);
		// Only the classic game has lastCorrectSelectedView, so it is set directly.
		GameActivityClassic.lastCorrectSelectedView = null;
	}

	@Test
	public void swapsScoreWinAndAdvanceUntilTheLastLevel() throws Exception {
		Activity a = Robolectric.buildActivity(game).setup().get();
		tap(1, 2);
		assertEquals(R.drawable.slot_selected, image(1, 2));
		set("specialSwapCounter", 1);
		tap(3, 2); // both letters land: +2 in special mode (counter to 0), then +1
		// Balance: 220 plus 2 plus 1 gives 223.
		assertEquals(223, balance());
		assertEquals(0, get("specialSwapCounter"));
		assertEquals(R.drawable.slot_correct, image(3, 2));
		// Winning level 0 saves it as solved.
		assertEquals("1", field(row(0), "IsSolvedBefore"));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(game.getName(), next.getComponent().getClassName());

		a = Robolectric.buildActivity(game, next).setup().get();
		assertEquals(1, field(get("levelData"), "Level"));
		// A swap where neither letter lands costs 5 (223 to 218); with specialSwapCounter at 2 the
		// next costs 4 (218 to 214) and the counter drops to 1.
		swap(pair(false));
		assertEquals(218, balance());
		set("specialSwapCounter", 2);
		swap(pair(false));
		assertEquals(214, balance());
		assertEquals(1, get("specialSwapCounter"));
		// With no coins the first tap is refused: nothing is selected, the store starts and the
		// toast is shown.
		setBalance(0);
		int[] p = pair(false);
		tap(p[0] / 20, p[0] % 20);
		assertNull(get("lastSelectedView"));
		assertEquals(store.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("سکه کافی نیست!", ShadowToast.getTextOfLatestToast());

		// Rows 2 to 4 are stored straight from the level source so level 4 can be opened through
		// the level extra.
		Object db = get("db");
		call(db, "open");
		for (int l = 2; l <= 4; l++) call(db, "insertlevelData", call(game, "GetLevelDataFromOmidSQL", l));
		call(db, "close");
		set("levelData", null);
		setBalance(100);
		a = Robolectric.buildActivity(game, new Intent(a, game).putExtra("level", 4)).setup().get();
		while (((String) field(get("levelData"), "SlotState")).indexOf('2') >= 0) swap(pair(true));
		assertEquals("1", field(row(4), "IsSolvedBefore"));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void helpFindsThePartnerBoardCheckWinsOnceAndTimerStopsAtDestroy() throws Exception {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(game).setup();
		// ld is the activity's own level object and is edited in place.
		Object ld = get("levelData");
		String state = (String) field(ld, "SlotState"), word = (String) field(ld, "SlotWord");
		// Every movable cell is marked placed, so only cells 1 and 2, reset to 2 below, can move.
		state = state.replace('2', '3');
		put(ld, "SlotAnswers", cells((String) field(ld, "SlotAnswers"), "ab"));
		// Only cells 1 and 2 move and each holds the other's answer, so help always swaps them.
		for (int k = 0; k < 20; k++) {
			// Each round restores the swapped letters and the 2 states before help runs.
			board(ld, cells(state, "22"), cells(word, "ba"));
			call(c.get(), "ShowCorrectWord");
			assertEquals(cells(state, "33"), field(ld, "SlotState"));
		}
		set("levelData", ld);
		// SHOW with no movable cell left must return without throwing.
		call(c.get(), "SHOW"); // nothing left to move

		// The letters already match their answers but are still marked movable;
		// CheckAllCorrectSlots must mark both placed and set the solved flag.
		board(ld, cells(state, "22"), cells(word, "ab"));
		put(ld, "IsSolvedBefore", "0");
		call(game, "CheckAllCorrectSlots");
		assertEquals(cells(state, "33"), field(ld, "SlotState"));
		assertEquals("1", field(ld, "IsSolvedBefore"));

		// The alan log count is taken before teardown; 30 seconds of fake time after destroy must
		// add no entries.
		int logs = ShadowLog.getLogsForTag("alan").size();
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(logs, ShadowLog.getLogsForTag("alan").size());
	}

	/** s with its cells 1 and 2 replaced by two. */
	private static String cells(String s, String two) {
		// s needs at least three characters; for example cells("2222", "33") gives "2332".
		return s.charAt(0) + two + s.substring(3);
	}

	private void board(Object ld, String state, String word) throws Exception {
		put(ld, "SlotState", state);
		put(ld, "SlotWord", word);
		set("levelData", ld);
	}

	/** Movable cells {a, b}: with scoring, b's letter is a's answer; without, neither letter lands. */
	private int[] pair(boolean scoring) throws Exception {
		Object ld = get("levelData");
		String s = (String) field(ld, "SlotState"), w = (String) field(ld, "SlotWord"), an = (String) field(ld, "SlotAnswers");
		for (int i = 0; i < 400; i++)
			for (int j = 0; j < 400; j++)
				if (i != j && s.charAt(i) == '2' && s.charAt(j) == '2' && (w.charAt(j) == an.charAt(i)) == scoring
						&& (scoring || w.charAt(i) != an.charAt(j)))
					return new int[] {i, j};
		return null;
	}

	private void swap(int[] p) throws Exception {
		tap(p[0] / 20, p[0] % 20);
		tap(p[1] / 20, p[1] % 20);
	}

	private int balance() throws Exception {
		return prefs().getInt((String) get("ScoreDatabaseString"), 0);
	}

	private void setBalance(int b) throws Exception {
		prefs().edit().putInt((String) get("ScoreDatabaseString"), b).commit();
	}

	private SharedPreferences prefs() throws Exception {
		// Preferences come from the activity held in the static ac field.
		return PreferenceManager.getDefaultSharedPreferences((Activity) get("ac"));
	}

	private Object row(int level) throws Exception {
		Object db = get("db");
		call(db, "open");
		Object r = call(db, "getDataFromLevel", level);
		call(db, "close");
		return r;
	}

	@SuppressWarnings("unchecked")
	private View cell(int x, int y) throws Exception {
		return ((List<List<View>>) get("slots")).get(x).get(y);
	}

	private void tap(int x, int y) throws Exception {
		// The target is the Class itself, so SetSelectedSlot is called statically.
		call(game, "SetSelectedSlot", cell(x, y).getId());
	}

	private int image(int x, int y) throws Exception {
		return shadowOf(((ImageView) cell(x, y).findViewById(R.id.background)).getDrawable()).getCreatedFromResId();
	}

	private Object get(String f) throws Exception {
		// Both get and set pass a null receiver, so they work only on static fields.
		return game.getField(f).get(null);
	}

	private void set(String f, Object v) throws Exception {
		game.getField(f).set(null, v);
	}

	private static Object field(Object o, String f) throws Exception {
		return o.getClass().getField(f).get(o);
	}

	private static void put(Object o, String f, Object v) throws Exception {
		o.getClass().getField(f).set(o, v);
	}

	/**
	 * Chooses the first public method with this name and argument count, without checking argument
	 * types. A Class target calls the method statically.
	 */
	private static Object call(Object target, String name, Object... args) throws Exception {
		Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Method m : c.getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length)
				return m.invoke(target instanceof Class ? null : target, args);
		throw new NoSuchMethodException(name);
	}
}
