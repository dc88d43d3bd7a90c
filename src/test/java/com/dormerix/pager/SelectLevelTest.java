/*
 * Runs one level-select scenario against each of the three level sets. Each parameter row pairs a
 * select activity with the game and store activities it should start, plus the suffix of its
 * progress database package. Before the screen is built, seed writes level 0 as solved and level 1
 * as unsolved by reflection. The test then checks tile labels, check marks and lock images. It
 * clicks tiles and buttons and reads each started intent from the activity shadow in the order
 * they were started.
 */
package com.dormerix.pager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrario.jadval.R;
import com.telrario.main.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Level select of the three sets: tiles, check and lock, opening a reached level, Back and Store. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SelectLevelTest {

	/**
	 * The name pattern "{3}" labels each run by its database suffix, so set 1 runs under an empty
	 * name.
	 */
	@Parameters(name = "{3}")
	public static List<Object[]> sets() {
		// Row order is select activity, game activity, store activity, then the suffix that seed
		// appends to "com.dormerix.database".
		return Arrays.asList(
				new Object[] {SelectLevelActivity.class, GameActivity.class, BuyCoinActiviy.class, ""},
				new Object[] {com.dormerix.pager2.SelectLevelActivity.class, GameActivityJadval2.class, BuyCoinActiviy2.class, "2"},
				new Object[] {com.dormerix.pagerclassic.SelectLevelActivity.class, GameActivityClassic.class, BuyCoinActiviyClassic.class, "classic"});
	}

	private final Class<? extends Activity> select;
	private final Class<?> game, store;
	private final String db;
	/**
	 * Set by the test method and read by the root, text and click helpers, so those helpers must
	 * not run before the activity is built.
	 */
	private Activity a;

	public SelectLevelTest(Class<? extends Activity> select, Class<?> game, Class<?> store, String db) {
		this.select = select;
		this.game = game;
		this.store = store;
		this.db = db;
	}

	@Test
	public void pageShowsProgressAndButtonsOpenTheirScreens() throws Exception {
		// Seeding comes before buildActivity so the progress rows already exist when the select
		// screen is set up.
		seed("com.dormerix.database" + db, RuntimeEnvironment.getApplication());
		a = Robolectric.buildActivity(select).setup().get();
		// Idling the main looper runs posted work, so the tile views are in their final state
		// before the assertions read them.
		shadowOf(Looper.getMainLooper()).idle();
		// Labels are 1-based: level 0 shows "1" and has its check mark, level 1 shows "2" without
		// one. Level 1's picture is invisible, level 2's picture is the lock drawable, and level
		// 5's text is hidden.
		assertEquals("1", text(R.id.level_text00));
		assertEquals("2", text(R.id.level_text01));
		assertEquals(View.VISIBLE, a.findViewById(R.id.check00).getVisibility());
		assertNotEquals(View.VISIBLE, a.findViewById(R.id.check01).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.level_pic01).getVisibility());
		assertEquals(R.drawable.lock, shadowOf(((ImageView) a.findViewById(R.id.level_pic02)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.level_pic02).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.level_text05).getVisibility());

		// Tags hold the 0-based level, unlike the labels, so tag "2" is the first level past the
		// seeded rows; tapping it shows the toast and starts nothing.
		root().findViewWithTag("2").performClick();
		assertEquals("قفله", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
		// click takes the first view whose text contains the label; this label must start the
		// set's own store activity.
		click("فروشگاه");
		assertEquals(store.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// This label leads back to FirstActivity for every set.
		click("بازگشت");
		assertEquals(FirstActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Tag "1" is the seeded but unsolved level; it starts the set's game with the level extra
		// 1, and the -1 default shows the extra is really present.
		root().findViewWithTag("1").performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(game.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("level", -1));

		// No app takes the edit action: Rate opens the store page in a viewer.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// This intent must match the one the Rate button builds; filterEquals compares action,
		// data, type, class and categories but not extras.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cafebazaar.ir/app/com.telrario.jadval/?l=fa"));
		ResolveInfo viewer = new ResolveInfo();
		viewer.activityInfo = new ActivityInfo();
		viewer.activityInfo.packageName = "viewer";
		viewer.activityInfo.name = "Viewer";
		// With checkActivities on, only an intent that has resolve info like this one can be
		// started; any other start fails.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(view, viewer);
		click("نظر");
		assertTrue(view.filterEquals(shadowOf(a).getNextStartedActivity()));
	}

	private View root() {
		return a.getWindow().getDecorView();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * findViewsWithText matches contained text without regard to case, and get(0) throws if
	 * nothing matches.
	 */
	private void click(String label) {
		ArrayList<View> found = new ArrayList<>();
		root().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	/** Stores level 0 solved and level 1 unsolved through the set's progress DatabaseHandler. */
	private static void seed(String pkg, Context c) throws Exception {
		// Loading the handler and row classes by name lets one helper serve all three packages.
		// Each package needs a Context constructor, open, close, insertlevelData(LevelsData) and
		// public Level and IsSolvedBefore fields.
		Class<?> h = Class.forName(pkg + ".DatabaseHandler"), d = Class.forName(pkg + ".LevelsData");
		Object handler = h.getConstructor(Context.class).newInstance(c);
		h.getMethod("open").invoke(handler);
		for (int l = 0; l < 2; l++) {
			Object row = d.newInstance();
			// Clean runs before the two fields are set, so its values for Level and IsSolvedBefore
			// are overwritten.
			d.getMethod("Clean").invoke(row);
			d.getField("Level").setInt(row, l);
			// The solved flag is stored as the string "1" or "0", not as a boolean.
			d.getField("IsSolvedBefore").set(row, l == 0 ? "1" : "0");
			h.getMethod("insertlevelData", d).invoke(handler, row);
		}
		h.getMethod("close").invoke(handler);
	}
}
