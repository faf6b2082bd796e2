/*
 * Builds the about dialog: an inflated text layout showing the about string under the app name and
 * icon, with web URLs in the text made tappable. It has a button that opens the news page, an OK
 * button that closes the dialog, and, only when the promoteFullVersion boolean resource is true, a
 * neutral button that opens the full version's store page.
 */
package com.eldenex.android.app.fragment.dialog;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.eldenex.android.sshutdowndemo.R;

/**
 * A fragment to display an about text.
 */
public class AboutDialogFragment extends DialogFragment {

	public static DialogFragment newInstance() {
		return new AboutDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View view = View.inflate(getActivity(), R.layout.fragment_dialog_text, null);

		Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view).setTitle(R.string.app_name);
		builder.setIcon(R.drawable.icon);

		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		// The mask must be set before setText, because auto-linking is applied when the text is
		// set.
		textView.setAutoLinkMask(Linkify.WEB_URLS);
		textView.setText(R.string.dialog_about_text);
		// Auto-linking only marks the URLs; the link movement method is what makes taps on them
		// respond.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setLinksClickable(true);

		builder.setNegativeButton(getString(R.string.pref_show_news_title), new OpenNewsListener(this));

		if (getActivity().getResources().getBoolean(R.bool.promoteFullVersion)) {
			builder.setNeutralButton(getString(R.string.go_pro), new GoProClickListener(this));
		}
		// OK has no listener, so it only dismisses the dialog.
		builder.setPositiveButton(getString(android.R.string.ok), null);
		return builder.create();
	}
}
