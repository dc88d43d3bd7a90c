package com.telrario.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds a game's board and lets the player pinch-zoom and drag it. The cell views hand it their
 * touch events through onTouchEvent, so the gesture goes on while the finger is over a cell.
 */
public class ZoomableViewGroup extends FrameLayout {

	private static final float MIN_ZOOM = 0.5f;
	private static final float MAX_ZOOM = 3f;

	private final ScaleGestureDetector scaleDetector;
	private float scaleFactor = 1f;
	private float lastX, lastY;

	public ZoomableViewGroup(Context context) {
		this(context, null);
	}

	public ZoomableViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// The zoom is clamped to 0.5..3. For example, 2.5 with a step of 1.5 gives
						// 3.75, which is kept at 3.
						scaleFactor = Math.max(MIN_ZOOM,
								Math.min(scaleFactor * detector.getScaleFactor(), MAX_ZOOM));
						// The board must be child 0. With no child this is null and scaling
						// throws.
						View board = getChildAt(0);
						board.setScaleX(scaleFactor);
						board.setScaleY(scaleFactor);
						return true;
					}
				});
	}

	/**
	 * Screen coordinates are used for the drag, since the events may come from a cell that moves
	 * with the board.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Every event reaches the detector first, so isInProgress is up to date when the move
		// check runs.
		scaleDetector.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getRawX();
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a one-finger move drags; two fingers zoom.
			if (ev.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
				View board = getChildAt(0);
				board.setTranslationX(board.getTranslationX() + ev.getRawX() - lastX);
				board.setTranslationY(board.getTranslationY() + ev.getRawY() - lastY);
			}
			// These are updated even when not dragging, so the first one-finger move after a zoom
			// does not jump.
			lastX = ev.getRawX();
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays down takes over the drag from where it is.
			int staying = ev.getActionIndex() == 0 ? 1 : 0;
			lastX = ev.getRawX(staying);
			lastY = ev.getRawY(staying);
			break;
		}
		return true;
	}
}
