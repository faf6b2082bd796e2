/*
 * Shows the demo startup message under the demo title, with the icon, the OK button and the
 * optional Go Pro button from the parent classes.
 */
package com.eldenex.android.app.fragment.dialog;

import com.eldenex.android.sshutdowndemo.R;

/**
 * A fragment to display the demo startup text.
 */
public class StartupDialogFragment extends IconDialogFragment {

	public static StartupDialogFragment newInstance(int limit) {
		return new StartupDialogFragment();
	}

	@Override
	protected int getMessageResId() {
		return R.string.dialog_startup_text_1;
	}

	@Override
	protected int getTitleResId() {
		return R.string.dialog_demo_title;
	}
}
