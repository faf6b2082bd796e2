package com.eldenex.android.app.fragment.dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.eldenex.android.app.domain.Command;
import com.eldenex.android.sshutdowndemo.R;

import org.brisarex.lang.text.StringSupport;

/**
 * A holder for the elements of a command form.
 */
class CommandFormHolder {

	/**
	 * The command edit field.
	 */
	EditText commandEdit;

	/**
	 * The command name edit field
	 */
	EditText nameEdit;

	/**
	 * Whether the command requires sudo.
	 */
	CheckBox sudoCheckBox;

	/**
	 * Whether the command should get attached to all ssh hosts.
	 */
	CheckBox allHostsCheckBox;

	/**
	 * The host spinner.
	 */
	Spinner hostSpinner;

	/**
	 * Read for its command when binding; the host spinner listener also writes the chosen host
	 * back to it.
	 */
	final EditCommandDialogFragment fragment;

	CommandFormHolder(EditCommandDialogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Binds the form views to this instance's fields.
	 * 
	 * @param view
	 *            The form view.
	 */
	final void bindViews(View view) {
		// GREEN checks green, BLUE blue, any other value red, mirroring SaveCommandListener.
		rgbGroup = (RadioGroup) view.findViewById(R.id.radioGroupRgb);
		if (fragment.command.getRgb() == Command.GREEN)
			((RadioButton) view.findViewById(R.id.radioGreen)).setChecked(true);
		else if (fragment.command.getRgb() == Command.BLUE)
			((RadioButton) view.findViewById(R.id.radioBlue)).setChecked(true);
		else
			((RadioButton) view.findViewById(R.id.radioRed)).setChecked(true);

		commandEdit = (EditText) view.findViewById(R.id.txt_command);
		commandEdit.setText(StringSupport.nullToEmpty(fragment.command.getCommand()));

		nameEdit = (EditText) view.findViewById(R.id.txt_name);
		nameEdit.setText(StringSupport.nullToEmpty(fragment.command.getName()));

		sudoCheckBox = (CheckBox) view.findViewById(R.id.check_sudo);
		sudoCheckBox.setChecked(fragment.command.isSudo());

		// Not pre-filled from the command; it starts in the layout's state.
		allHostsCheckBox = (CheckBox) view.findViewById(R.id.check_allhosts);

		hostSpinner = (Spinner) view.findViewById(R.id.spin_workstation);
		// Selecting a host loads it into fragment.host; the spinner gets its adapter later, in
		// onLoadFinished.
		hostSpinner.setOnItemSelectedListener(new HostSpinnerListener(this));
	}

	RadioGroup rgbGroup;

}
