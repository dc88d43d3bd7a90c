/*
 * Image view that turns a short press into a slot selection and hands the gesture to a zoomable
 * layout. A press claims the static GameActivityClassic.lastTouch. While this view holds that
 * claim, dispatchTouchEvent stores each event in lastEvent and passes it to the ZoomableViewGroup
 * four parents up. Release or cancel clears the claim.
 */
package com.telrario.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MyImageViewClassic extends ImageView {

	Context cont;

	public MyImageViewClassic(Context context) {
		super(context);
		cont = context;
		// Alpha is 0, so the background is fully transparent; only this constructor sets it.
		setBackgroundColor(0x00FFFFFF);
	}

	public MyImageViewClassic(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		cont = context;
	}

	public MyImageViewClassic(Context context, AttributeSet attrs) {
		super(context, attrs);
		cont = context;
	}

	public long lastTime;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getActionMasked();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			lastTime = System.currentTimeMillis();
			// The first view pressed claims the gesture. ACTION_UP or ACTION_CANCEL releases it for
			// the next press.
			if (GameActivityClassic.lastTouch == null)
				GameActivityClassic.lastTouch = this;
			Log.d("Hello Android1", "Got a touch event1: ");
			break;
		case MotionEvent.ACTION_MOVE:
			Log.d("Hello Android2", "Got a touch event1: ");
			// Each move event ages the press by 20 ms: ten moves plus a 250 ms hold count as 450
			// ms and miss the 400 ms tap limit.
			lastTime -= 20;
			break;
		case MotionEvent.ACTION_UP:
			GameActivityClassic.lastTouch = null;
			Log.d("Hello Android3", "Got a touch event2: ");
			Log.d("Antar", String.valueOf(((RelativeLayout) getParent())
					.getId()));
			if (System.currentTimeMillis() - lastTime < 400) {
				// The slot is reported by the parent RelativeLayout's id, not this view's.
				GameActivityClassic.SetSelectedSlot(((RelativeLayout) getParent())
						.getId());
			}

			break;
		case MotionEvent.ACTION_CANCEL:
			GameActivityClassic.lastTouch = null;
			break;
		}
		// Consuming every action keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Read before onTouchEvent releases the gesture, so the release is handed on too.
		boolean owner = GameActivityClassic.lastTouch == this;
		super.dispatchTouchEvent(ev);
		if(owner || GameActivityClassic.lastTouch == this)
		{
			GameActivityClassic.lastEvent = ev;
			Log.d("ow1",String.valueOf(ev.getAction()));
			ZoomableViewGroup myLayout = (ZoomableViewGroup) getParent()
					.getParent().getParent().getParent();
			myLayout.onTouchEvent(ev);
			return true;
		}
		else
		{
			// Reached only when this view does not hold the gesture, so the event is consumed only
			// while no view holds it.
			if( GameActivityClassic.lastTouch == null || GameActivityClassic.lastTouch == this )
				return true;
			else
				return false;
		}
	}

}
