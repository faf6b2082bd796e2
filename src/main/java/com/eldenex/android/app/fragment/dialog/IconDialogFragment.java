package com.eldenex.android.app.fragment.dialog;

import com.eldenex.android.sshutdowndemo.R;

/**
 * A dialog fragment with text, ok button and icon.
 */
public abstract class IconDialogFragment extends ProDialogFragment {

	/**
	 * Gives every subclass the same app icon; title and message stay abstract.
	 */
	@Override
	protected int getIconResId() {
		return R.drawable.icon;
	}

}
