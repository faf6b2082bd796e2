/*
 * On OK, copies the host form's fields into the host being edited, saves it, and notifies
 * observers of the hosts URI, including the command dialog's host cursor.
 */
package com.eldenex.android.app.fragment.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.eldenex.android.app.domain.Host;

import java.sql.SQLException;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * An onclick listener for saving a host in the database.
 */
class SaveHostListener implements OnClickListener {

	final EditHostDialogFragment fragment;

	SaveHostListener(EditHostDialogFragment editHostDialogFragment) {
		fragment = editHostDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			fragment.host.setHost(fragment.form.addressEdit.getText().toString());
			fragment.host.setName(fragment.form.nameEdit.getText().toString());
			// Port text that cannot be parsed, including an empty field, falls back to 22; for
			// example "abc" is saved as 22.
			fragment.host.setPort(NumberUtils.toInt(fragment.form.portEdit.getText().toString(), 22));
			fragment.host.setUser(fragment.form.usernameEdit.getText().toString());
			fragment.host.setPassword(fragment.form.passwordEdit.getText().toString());
			// The key is not read here; KeySpinnerListener has already set it on the host.
			fragment.databaseHelper.getHostDao().createOrUpdate(fragment.host);
			// The notification is skipped when the fragment is no longer attached to an activity.
			if (fragment.getActivity() != null)
				fragment.getActivity().getContentResolver().notifyChange(Host.CONTENT_URI, null);
		}
		catch (SQLException e) {
			EditHostDialogFragment.log.info("Failed to save host: ", e);
		}
	}
}
