/*
 * Raises the timeout field by one on each click.
 */
package com.eldenex.android.app.fragment.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * An OnClickListener for incrementing the timeout value.
 */
class IncrementTimeoutListener implements OnClickListener {

	final TimeoutDialogFragment fragment;

	IncrementTimeoutListener(TimeoutDialogFragment timeoutDialogFragment) {
		fragment = timeoutDialogFragment;
	}

	@Override
	public void onClick(View v) {
		// Text that cannot be parsed counts as -1, so it becomes 0; the result is capped at
		// Integer.MAX_VALUE - 1.
		fragment.timeoutEdit.setText("" + Math.min((NumberUtils.toInt(fragment.timeoutEdit.getText().toString(), -1) + 1), Integer.MAX_VALUE - 1));
	}
}
