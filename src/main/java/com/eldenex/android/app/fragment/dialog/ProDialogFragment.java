/*
 * Adds to the base dialog a neutral button whose listener opens the full version's store page. The
 * button appears only when the promoteFullVersion boolean resource is true, and subclasses can
 * change its label through getNeutralButtonResId.
 */
package com.eldenex.android.app.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.eldenex.android.sshutdowndemo.R;

/**
 * A dialog fragment with text, ok button and an optional Go Pro button.
 */
public abstract class ProDialogFragment extends BaseDialogFragment {

	@Override
	protected Dialog buildDialog(View view, AlertDialog.Builder builder) {
		// The message and OK button are added first, and the neutral button then joins the same
		// builder.
		super.buildDialog(view, builder);

		final Context context = getActivity();
		if (getActivity().getResources().getBoolean(R.bool.promoteFullVersion)) {
			builder.setNeutralButton(getNeutralButtonResId(), new GoProDialogListener(this, context));
		}
		return builder.create();
	}

	protected int getNeutralButtonResId() {
		return R.string.go_pro;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Workaround for Android bug 19917.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");

		// The extra entry ensures the bundle is not empty before the superclass stores its own
		// state.
		super.onSaveInstanceState(outState);
	}
}
