/*
 * Walks set 1's GameActivity through its first start, one winning swap, the restart at the next
 * level and picking level 0 from the select screen. Progress is read through DatabaseHandler rows
 * and the balance in default SharedPreferences. Static board and selection fields are reset first
 * because they outlive an activity.
 */
package com.telrario.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.dormerix.database.DatabaseHandler;
import com.dormerix.database.LevelsData;
import com.dormerix.pager.SelectLevelActivity;
import com.telrario.jadval.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** GameActivity, the game screen of set 1, from first start to the next level and from level select. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	@Before
	public void reset() {
		GameActivity.levelData = null;
		GameActivity.swapCounter = 0;
		GameActivity.specialSwapCounter = 0;
		GameActivity.lastSelectedView = null;
		GameActivity.lastSelectedX = -1;
		GameActivity.lastSelectedY = -1;
		GameActivity.lastTouch = null;
		GameActivity.ad[0] = null;
		GameActivity.ad[1] = null;
		GameActivity.canPlayVideo = false;
	}

	@Test
	public void firstStartPlaysLevel0SavesAndAdvances() {
		GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
		DatabaseHandler db = new DatabaseHandler(game);
		// The first start writes exactly one row, for level 0.
		assertEquals(1, rows(db));
		LevelsData row = row(db);
		assertEquals(0, row.Level);
		// SlotWord is indexed x*20+y, so 22 is cell (1,2) and 62 is cell (3,2); they start holding
		// l and a.
		assertEquals("la", "" + row.SlotWord.charAt(22) + row.SlotWord.charAt(62));
		// A cell shows the Persian letter that GetPersianAlphabet maps from the stored Latin
		// letter.
		assertEquals("" + GameActivity.GetPersianAlphabet('l'), text(1, 2, R.id.text));
		assertEquals("برخاسته از آتش", text(0, 1, R.id.text_center));
		assertEquals("مقابل زن", text(3, 4, R.id.text_center));
		// A fresh start gives a balance of 220.
		assertEquals(220, balance(game));

		// Selecting (1,2) and then (3,2) swaps their letters. Both land, so the balance goes from
		// 220 to 222 and both states become 3; solving the level starts GameActivity again.
		GameActivity.SetSelectedSlot(GameActivity.slots.get(1).get(2).getId());
		GameActivity.SetSelectedSlot(GameActivity.slots.get(3).get(2).getId());
		assertEquals(222, balance(game));
		row = row(db);
		assertEquals("al", "" + row.SlotWord.charAt(22) + row.SlotWord.charAt(62));
		assertEquals("33", "" + row.SlotState.charAt(22) + row.SlotState.charAt(62));
		Intent next = shadowOf(game).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
		// Building from that intent loads level 1.
		Robolectric.buildActivity(GameActivity.class, next).setup();
		assertEquals(1, GameActivity.levelData.Level);

		SelectLevelActivity select = Robolectric.buildActivity(SelectLevelActivity.class).setup().get();
		// LevelButton is called directly with the view tagged "0", and it must start GameActivity
		// with the level extra 0.
		select.LevelButton(select.findViewById(R.id.pager).findViewWithTag("0"));
		Intent picked = shadowOf(select).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), picked.getComponent().getClassName());
		assertEquals(0, picked.getIntExtra("level", -1));
	}

	/**
	 * Each helper opens the handler around its own query and closes it afterwards, so none keeps a
	 * connection open between calls.
	 */
	private static int rows(DatabaseHandler db) {
		db.open();
		int n = db.getLevelNumber();
		db.close();
		return n;
	}

	private static LevelsData row(DatabaseHandler db) {
		db.open();
		LevelsData row = db.getDataFromLevel(0);
		db.close();
		return row;
	}

	private static String text(int x, int y, int id) {
		return ((TextView) GameActivity.slots.get(x).get(y).findViewById(id)).getText().toString();
	}

	private static int balance(GameActivity game) {
		return PreferenceManager.getDefaultSharedPreferences(game).getInt(GameActivity.ScoreDatabaseString, 0);
	}
}
