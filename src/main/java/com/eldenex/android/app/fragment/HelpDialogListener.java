/*
 * Shows the About dialog on click while the setup fragment is attached to an activity.
 */
package com.eldenex.android.app.fragment;

import android.view.View;

import com.eldenex.android.app.fragment.dialog.AboutDialogFragment;

class HelpDialogListener implements View.OnClickListener {

	final BaseSetupFragment setupFragment;

	HelpDialogListener(final BaseSetupFragment pSetupFragment) {
		setupFragment = pSetupFragment;
	}

	@Override
	public void onClick(final View v) {
		if (setupFragment.getActivity() != null) {
			// The dialog is shown without a tag, so it cannot be looked up later by tag.
			AboutDialogFragment.newInstance().show(setupFragment.getFragmentManager(), null);
		}
	}
}
