/*
 * Sends touch events straight to one board cell and checks how the set-2 and classic boards
 * respond. A one-finger drag moves the board and a two-finger spread scales it, and neither
 * gesture selects the cell. A plain down and up does select it. The second test cancels a gesture
 * on one classic cell and checks that another cell still accepts a tap.
 */
package com.telrario.main;

import static com.telrario.main.HelpTest.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrario.jadval.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Zoom: drag and pinch on a cell move and scale the board; a tap selects, also after a cancelled gesture. */
@RunWith(RobolectricTestRunner.class)
public class ZoomTest {

	private View cell;

	/** Sends an event with one pointer per x (all at y = 100) to the cell. */
	private boolean send(int action, float... xs) {
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xs[i];
			c[i].y = 100;
		}
		long t = SystemClock.uptimeMillis();
		// The down time equals the event time. Meta state, buttons, device, edges, source and
		// flags are 0, and precision is 1. The result tells whether the cell consumed the event.
		return cell.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xs.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	@Test
	public void dragAndPinchMoveAndScaleBoardTapSelects() {
		reset();
		Robolectric.buildActivity(GameActivityJadval2.class).setup();
		View slot = GameActivityJadval2.slots.get(1).get(2);
		cell = slot.findViewById(R.id.background);
		// The board is the first child of the view four parents above the cell, and its
		// translation and scale are what the gestures change.
		View board = ((ViewGroup) cell.getParent().getParent().getParent().getParent()).getChildAt(0);

		send(MotionEvent.ACTION_DOWN, 100);
		for (int k = 1; k <= 20; k++)
			send(MotionEvent.ACTION_MOVE, 100 + 2.5f * k);
		send(MotionEvent.ACTION_UP, 150);
		assertEquals(50f, board.getTranslationX(), 0.01f);
		assertNull(GameActivityJadval2.lastSelectedView);

		// POINTER_DOWN with pointer index 1 packed into the index bits.
		int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		send(MotionEvent.ACTION_DOWN, 100);
		send(second, 100, 200);
		for (int k = 1; k <= 20; k++)
			send(MotionEvent.ACTION_MOVE, 100 - 5 * k, 200 + 10 * k);
		// Keeps the same index bits but puts POINTER_UP in place of POINTER_DOWN.
		send(second - MotionEvent.ACTION_POINTER_DOWN + MotionEvent.ACTION_POINTER_UP, 0, 400);
		send(MotionEvent.ACTION_UP, 0);
		// The fingers moved from 100 px apart to 400 px apart.
		assertTrue(board.getScaleX() > 1.2f);
		assertNull(GameActivityJadval2.lastSelectedView);

		send(MotionEvent.ACTION_DOWN, 100);
		send(MotionEvent.ACTION_UP, 100);
		assertSame(slot, GameActivityJadval2.lastSelectedView);
		assertEquals(R.drawable.slot_selected, image((MyImageView2) cell));
	}

	@Test
	public void cancelledGestureLeavesTheOtherCellsTappable() {
		// These static fields outlive any activity, so they are cleared first and the classic
		// board starts without state left by earlier tests.
		GameActivityClassic.levelData = null;
		GameActivityClassic.lastTouch = null;
		GameActivityClassic.lastSelectedView = null;
		GameActivityClassic.lastCorrectSelectedView = null;
		GameActivityClassic.lastSelectedX = -1;
		GameActivityClassic.lastSelectedY = -1;
		Robolectric.buildActivity(GameActivityClassic.class).setup();
		cell = GameActivityClassic.slots.get(1).get(2).findViewById(R.id.background);
		send(MotionEvent.ACTION_DOWN, 100);
		send(MotionEvent.ACTION_CANCEL, 100);

		View slot = GameActivityClassic.slots.get(3).get(2);
		cell = slot.findViewById(R.id.background);
		assertTrue(send(MotionEvent.ACTION_DOWN, 100));
		send(MotionEvent.ACTION_UP, 100);
		assertSame(slot, GameActivityClassic.lastSelectedView);
	}
}
