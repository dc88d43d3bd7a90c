/*
 * Builds the classic and set 2 game activities and reads clue and question views from their static
 * slots grids, indexed [x][y]. Both activities keep level and selection in static fields that
 * outlive an activity, so reset clears them before each test and one test's board cannot carry
 * into the next.
 */
package com.telrario.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrario.jadval.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Clues: the classic game's clue texts for the selected letter; set 2's questions and arrows on the board. */
@RunWith(RobolectricTestRunner.class)
public class CluesTest {
	@Before
	public void reset() {
		GameActivityClassic.levelData = null;
		GameActivityClassic.lastSelectedView = null;
		GameActivityClassic.lastCorrectSelectedView = null;
		GameActivityClassic.lastSelectedX = -1;
		GameActivityClassic.lastSelectedY = -1;
		GameActivityJadval2.levelData = null;
	}

	@Test
	public void classicShowsTheAcrossAndDownCluesOfTheSelectedLetter() {
		View game = Robolectric.buildActivity(GameActivityClassic.class).setup().get().getWindow().getDecorView();
		// SetSelectedSlot takes a cell's view id. Cell (1,2) has only an across clue, so the down
		// clue shows "---", while cell (3,3) has both.
		GameActivityClassic.SetSelectedSlot(GameActivityClassic.slots.get(1).get(2).getId());
		assertEquals("مقابل گرسنه", text(game, R.id.leftQustion));
		assertEquals("---", text(game, R.id.downQustion));
		GameActivityClassic.SetSelectedSlot(GameActivityClassic.slots.get(3).get(3).getId());
		assertEquals("رنگ لیمو", text(game, R.id.leftQustion));
		assertEquals("آلت موسیقی", text(game, R.id.downQustion));
	}

	@Test
	public void set2WritesQuestionsInTheirCellsAndArrowsBesideThem() {
		Robolectric.buildActivity(GameActivityJadval2.class).setup();
		// cells lists the (x, y) of each question cell, matched to questions by index.
		String[] questions = {"سنگینی", "مقابل سرد", "حیوان شیرده", "نوشته"};
		int[][] cells = {{0, 1}, {0, 3}, {1, 4}, {3, 4}};
		for (int i = 0; i < 4; i++)
			assertEquals(questions[i], text(cell(cells[i][0], cells[i][1]), R.id.text_center));
		// Cell (1,1) shows down3 on its up arrow, and cell (1,3) shows left3 on its right arrow.
		assertArrow(cell(1, 1).findViewById(R.id.up), R.drawable.down3);
		assertArrow(cell(1, 3).findViewById(R.id.right), R.drawable.left3);
		// After SetQustion is called for cell (5,5) with arguments 0 and 2, cell (5,4)'s right_up
		// arrow shows down2.
		GameActivityJadval2.SetQustion(5, 5, "x", 0, 2);
		assertArrow(cell(5, 4).findViewById(R.id.right_up), R.drawable.down2);
	}

	private static View cell(int x, int y) {
		return GameActivityJadval2.slots.get(x).get(y);
	}

	private static void assertArrow(View arrow, int drawable) {
		assertEquals(View.VISIBLE, arrow.getVisibility());
		assertEquals(drawable, shadowOf(((ImageView) arrow).getDrawable()).getCreatedFromResId());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
