/*
 * On ACTION_DOWN it puts a translucent black color filter over an ImageView, and on ACTION_UP or
 * ACTION_CANCEL it clears the filter. Views that are not ImageViews are left untouched.
 */
package com.eldenex.android.util.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Darkens an image button while it is pressed. It never consumes the event, so the click still
 * reaches the button's click listener.
 */
public class TouchHighlightListener implements View.OnTouchListener {

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof ImageView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				((ImageView) v).setColorFilter(Color.argb(96, 0, 0, 0));
				break;
			case MotionEvent.ACTION_UP:
			// Cancel also clears the filter, so a press that a parent intercepts does not leave
			// the button darkened.
			case MotionEvent.ACTION_CANCEL:
				((ImageView) v).clearColorFilter();
				break;
			default:
				break;
			}
		}
		return false;
	}
}
