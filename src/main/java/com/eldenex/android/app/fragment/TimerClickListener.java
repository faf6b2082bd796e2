/*
 * Opens the timeout dialog when the timer text is tapped, but ignores taps while the owning
 * ShutdownFragment is executing.
 */
package com.eldenex.android.app.fragment;

import android.view.View;

import com.eldenex.android.app.fragment.dialog.TimeoutDialogFragment;

class TimerClickListener implements View.OnClickListener {
	final ShutdownFragment fragment;

	TimerClickListener(ShutdownFragment target) {
		this.fragment = target;
	}

	@Override
	public void onClick(View v) {
		if (fragment.executing)
			return;

		TimeoutDialogFragment.newInstance().show(fragment.getFragmentManager(), null);
	}
}
