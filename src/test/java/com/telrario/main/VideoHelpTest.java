/*
 * Plays set 2 up to a level through the activity, then checks the free video help and the
 * special-swap mode it offers, using HelpTest's shared helpers. Cells are swapped by tapping two
 * of the 400 cells in turn.
 */
package com.telrario.main;

import static com.telrario.main.HelpTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;

import com.telrario.jadval.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Video help and special mode in set 2, through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoHelpTest {

	private static void tap(int i) {
		// The board is indexed row by row in rows of 20, so i = 45 taps row 2, column 5.
		GameActivityJadval2.SetSelectedSlot(GameActivityJadval2.slots.get(i / 20).get(i % 20).getId());
	}

	/** Swaps two movable cells so that exactly one letter lands on its answer. */
	private static void swapPlacingOne() {
		String s = GameActivityJadval2.levelData.SlotState, w = GameActivityJadval2.levelData.SlotWord,
				a = GameActivityJadval2.levelData.SlotAnswers;
		for (int i = 0; i < 400; i++)
			for (int j = 0; j < 400; j++)
				if (s.charAt(i) == '2' && s.charAt(j) == '2' && w.charAt(i) == a.charAt(j) && w.charAt(j) != a.charAt(i)) {
					tap(i);
					tap(j);
					shadowOf(Looper.getMainLooper()).idle();
					return;
				}
		fail("no swap");
	}

	@Test
	public void freeHelpVideoAndSpecialMode() {
		reset();
		reach(4);
		GameActivityJadval2 game = Robolectric.buildActivity(GameActivityJadval2.class).setup().get();
		ImageView help = game.findViewById(R.id.helpImage);
		assertFalse(GameActivityJadval2.canPlayVideo);
		// Video help becomes available only after ten seconds of main-looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(GameActivityJadval2.canPlayVideo);
		assertEquals(R.drawable.help_free, image(help));

		int placed = count('3');
		game.HelpButton(null);
		// The free help dialog has no skip view.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.skip));
		click(R.id.show);
		assertEquals(placed + 1, count('3'));
		assertEquals(220, balance());
		assertFalse(GameActivityJadval2.canPlayVideo);

		Dialog before = ShadowDialog.getLatestDialog();
		// Set so that this swap reaches the count at which a new offer dialog appears.
		GameActivityJadval2.swapCounter = 24;
		swapPlacingOne();
		assertEquals(221, balance());
		Dialog offer = ShadowDialog.getLatestDialog();
		assertNotSame(before, offer);
		assertTrue(offer.isShowing());
		click(R.id.show);
		assertEquals(10, GameActivityJadval2.specialSwapCounter);

		swapPlacingOne();
		// In special mode this placed letter added 2 instead of 1, and the counter fell from 10 to
		// 9.
		assertEquals(223, balance());
		assertEquals(9, GameActivityJadval2.specialSwapCounter);
	}
}
