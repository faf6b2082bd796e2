package com.eldenex.android.app.fragment.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.eldenex.android.app.Application;
import com.eldenex.android.app2.IntentUtils;

/**
 * An onclick listener for a Go Pro button linking to the store page of the full version.
 */
class GoProClickListener implements OnClickListener {

	final AboutDialogFragment fragment;

	GoProClickListener(AboutDialogFragment aboutDialogFragment) {
		fragment = aboutDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Reads the activity at click time, unlike GoProDialogListener, which keeps the context
		// from build time. The address is playStoreUrlFormat filled with a fixed package id.
		IntentUtils.openUrl(fragment.getActivity(), String.format(Application.playStoreUrlFormat, "com.eldenex.android.sshutdown"));
	}

}
