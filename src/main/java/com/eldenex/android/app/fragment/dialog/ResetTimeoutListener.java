/*
 * Sets the timeout field to 0 on click; the value is stored only when the dialog's OK button saves
 * it.
 */
package com.eldenex.android.app.fragment.dialog;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * An OnClickListener for resetting the timeout value.
 */
class ResetTimeoutListener implements OnClickListener {

	final TimeoutDialogFragment fragment;

	ResetTimeoutListener(TimeoutDialogFragment timeoutDialogFragment) {
		fragment = timeoutDialogFragment;
	}

	@Override
	public void onClick(View v) {
		fragment.timeoutEdit.setText("0");
	}
}
