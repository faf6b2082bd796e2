/*
 * On click, opens the Main activity and finishes the hosting setup activity, so Back does not
 * return to setup.
 */
package com.eldenex.android.app.fragment;

import android.content.Intent;
import android.view.View;

import com.eldenex.android.app.activity.Main;

class FinishSetupListener implements View.OnClickListener {

	final BaseSetupFragment setupFragment;

	FinishSetupListener(final BaseSetupFragment pSetupFragment) {
		setupFragment = pSetupFragment;
	}

	@Override
	public void onClick(final View v) {
		// Guards against clicks after the fragment has been detached.
		if (setupFragment.getActivity() != null) {
			final Intent intent = new Intent(setupFragment.getActivity(), Main.class);
			setupFragment.startActivity(intent);
			setupFragment.getActivity().finish();
		}
	}
}
