/*
 * Lowers the timeout field by one on each click, never going below 0.
 */
package com.eldenex.android.app.fragment.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * An OnClickListener for decrementing the timeout value.
 */
class DecrementTimeoutListener implements OnClickListener {

	final TimeoutDialogFragment fragment;

	DecrementTimeoutListener(TimeoutDialogFragment timeoutDialogFragment) {
		fragment = timeoutDialogFragment;
	}

	@Override
	public void onClick(View v) {
		// Text that cannot be parsed counts as 1, so it becomes 0; for example "5" becomes 4 and
		// "0" stays 0.
		fragment.timeoutEdit.setText("" + Math.max((NumberUtils.toInt(fragment.timeoutEdit.getText().toString(), 1) - 1), 0));
	}

}
