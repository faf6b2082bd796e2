/*
 * On click, opens the quick setup guide page while the setup fragment is attached.
 */
package com.eldenex.android.app.fragment;

import android.view.View;

import com.eldenex.android.app2.IntentUtils;

class QuickSetupGuideListener implements View.OnClickListener {

	final BaseSetupFragment setupFragment;

	QuickSetupGuideListener(final BaseSetupFragment pSetupFragment) {
		setupFragment = pSetupFragment;
	}

	@Override
	public void onClick(final View v) {
		if (setupFragment.getActivity() != null) {
			IntentUtils.openUrl(setupFragment.getActivity(), "http://m.vendor.example/blog/2013/07/16/sshutdown-quick-setup-guide/");
		}
	}
}
