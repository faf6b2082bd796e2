/*
 * Template for simple alert dialogs. onCreateDialog inflates the layout from getLayoutResId, sets
 * the title and icon from the abstract getters, and then passes the view and builder to
 * buildDialog. buildDialog puts the message into the text1 view with clickable links and adds an
 * OK button. Subclasses override buildDialog to bind forms or add buttons, and they call this
 * version to get the message and OK.
 */
package com.eldenex.android.app.fragment.dialog;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.eldenex.android.sshutdowndemo.R;

/**
 * A dialog fragment with text and ok button.
 */
public abstract class BaseDialogFragment extends DialogFragment {

	protected Dialog buildDialog(View view, Builder builder) {
		TextView textView = (TextView) view.findViewById(android.R.id.text1);
		// A message id of 0 or less, or a layout without text1, leaves the text as it is.
		if (textView != null && getMessageResId() > 0) {
			textView.setText(getMessageResId());
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}

		builder.setPositiveButton(getString(android.R.string.ok), null);
		return builder.create();
	}

	protected abstract int getIconResId();

	protected abstract int getMessageResId();

	protected abstract int getTitleResId();

	protected int getLayoutResId() {
		return R.layout.fragment_dialog_text;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final View view = View.inflate(getActivity(), getLayoutResId(), null);
		Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(view).setTitle(getTitleResId());
		builder.setIcon(getIconResId());
		return buildDialog(view, builder);
	}

}
