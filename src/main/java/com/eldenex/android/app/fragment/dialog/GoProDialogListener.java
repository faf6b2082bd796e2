package com.eldenex.android.app.fragment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.eldenex.android.app.Application;
import com.eldenex.android.app2.IntentUtils;

/**
 * An onclick listener for a Go Pro button linking to the store page of the full version.
 */
class GoProDialogListener implements OnClickListener {

	final ProDialogFragment fragment;
	/**
	 * Context taken when the dialog was built; onClick uses it rather than asking the fragment for
	 * its activity.
	 */
	final Context context;

	GoProDialogListener(ProDialogFragment proDialogFragment, Context c) {
		fragment = proDialogFragment;
		context = c;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		IntentUtils.openUrl(context, String.format(Application.playStoreUrlFormat, "com.eldenex.android.sshutdown"));
	}
}
