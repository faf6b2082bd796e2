/*
 * On click, opens the store page of the full app by formatting the store URL pattern with its
 * package name.
 */
package com.eldenex.android.app.fragment;

import android.view.View;

import com.eldenex.android.app.Application;
import com.eldenex.android.app2.IntentUtils;

class ProUpgradeListener implements View.OnClickListener {

	final BaseSetupFragment setupFragment;

	ProUpgradeListener(final BaseSetupFragment pSetupFragment) {
		setupFragment = pSetupFragment;
	}

	@Override
	public void onClick(final View v) {
		// Runs even when the fragment has no activity, unlike the other setup listeners.
		IntentUtils.openUrl(setupFragment.getActivity(), String.format(Application.playStoreUrlFormat, "com.eldenex.android.sshutdown"));
	}
}
