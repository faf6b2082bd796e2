/*
 * On OK, copies the command form into the command being edited, saves it through the command DAO,
 * and notifies observers of the commands URI.
 */
package com.eldenex.android.app.fragment.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.eldenex.android.app.domain.Command;
import com.eldenex.android.sshutdowndemo.R;

import java.sql.SQLException;

import org.brisarex.lang.text.StringSupport;

/**
 * An onclick listener for saving a command in the database.
 */
class SaveCommandListener implements OnClickListener {

	final EditCommandDialogFragment fragment;

	SaveCommandListener(EditCommandDialogFragment editCommandDialogFragment) {
		fragment = editCommandDialogFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			// A checked all-hosts box clears the host link; otherwise the spinner's host is
			// attached, which is null if no host was ever chosen.
			if (fragment.form.allHostsCheckBox.isChecked())
				fragment.command.setHost(null);
			else
				fragment.command.setHost(fragment.host);

			fragment.command.setCommand(fragment.form.commandEdit.getText().toString());
			fragment.command.setName(fragment.form.nameEdit.getText().toString());
			// An empty name falls back to the command text; for example, name "" with command
			// "reboot" gives the name "reboot".
			if (StringSupport.isEmpty(fragment.command.getName()))
				fragment.command.setName(fragment.command.getCommand());
			fragment.command.setSudo(fragment.form.sudoCheckBox.isChecked());
			// Colour codes: GREEN, BLUE, anything else RED. CommandFormHolder.bindViews reads
			// them back with the same mapping, so both must change together.
			if (fragment.form.rgbGroup.getCheckedRadioButtonId() == R.id.radioGreen)
				fragment.command.setRgb(Command.GREEN);
			else if (fragment.form.rgbGroup.getCheckedRadioButtonId() == R.id.radioBlue)
				fragment.command.setRgb(Command.BLUE);
			else
				fragment.command.setRgb(Command.RED);

			// createOrUpdate inserts the command or updates it, depending on whether a row with
			// its id already exists.
			fragment.databaseHelper.getCommandDao().createOrUpdate(fragment.command);

			// The notification is skipped when the fragment is detached, and also when a
			// SQLException is thrown before this point.
			if (fragment.getActivity() != null)
				fragment.getActivity().getContentResolver().notifyChange(Command.CONTENT_URI, null);
		}
		catch (SQLException e) {
			EditCommandDialogFragment.log.info("Failed to save host: ", e);
		}
	}

}
