/*
 * Opens the news page in a viewing activity when the about dialog's news button is pressed.
 */
package com.eldenex.android.app.fragment.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

/**
 * An onclick listener displaying the news page of the mobile website.
 */
class OpenNewsListener implements OnClickListener {

	final AboutDialogFragment fragment;

	OpenNewsListener(AboutDialogFragment aboutDialogFragment) {
		fragment = aboutDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(String.format("http://m.appmaker.example/%s/news", "sshutdown")));

		// The intent is started only while the fragment is attached to an activity; otherwise the
		// click does nothing.
		if (fragment.isAdded() && fragment.getActivity() != null) {
			fragment.getActivity().startActivity(intent);
		}
	}

}
