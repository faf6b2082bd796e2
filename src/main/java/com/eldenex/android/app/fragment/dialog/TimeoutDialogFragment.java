package com.eldenex.android.app.fragment.dialog;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.eldenex.android.sshutdowndemo.R;

/**
 * A dialog for configuring the timeout value.
 */
public class TimeoutDialogFragment extends IconDialogFragment {

	public static TimeoutDialogFragment newInstance() {
		return new TimeoutDialogFragment();
	}

	/**
	 * Holder for the timeout value.
	 */
	EditText timeoutEdit;

	/**
	 * Holder for the time unit.
	 */
	RadioGroup unitGroup;

	private ImageButton resetButton;
	private ImageButton decrementButton;
	private ImageButton incrementButton;

	@Override
	protected Dialog buildDialog(View view, Builder builder) {
		// The base OK button is replaced below by one that saves the timeout.
		super.buildDialog(view, builder);
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// Restores the unit button's position saved by SaveTimeoutListener, which stays the same
		// from build to build as a resource id does not; radio1, at 1, is checked when nothing is
		// stored.
		unitGroup = (RadioGroup) view.findViewById(R.id.radioGroup1);
		((RadioButton) unitGroup.getChildAt(prefs.getInt("timeoutunitindex", 1))).setChecked(true);

		timeoutEdit = (EditText) view.findViewById(R.id.editText1);
		// The stored value is in the radio1 unit; with radio0 checked it is divided by 60 for
		// display, e.g. 180 shows as 3. Without a stored value 3 is used.
		timeoutEdit.setText("" + (prefs.getLong(getString(R.string.pref_timeout_min), 3) / (unitGroup.getCheckedRadioButtonId() == R.id.radio0 ? 60 : 1)));

		resetButton = (ImageButton) view.findViewById(R.id.imageButton3);
		resetButton.setOnClickListener(new ResetTimeoutListener(this));
		decrementButton = (ImageButton) view.findViewById(R.id.imageButton1);
		decrementButton.setOnClickListener(new DecrementTimeoutListener(this));
		incrementButton = (ImageButton) view.findViewById(R.id.imageButton2);
		incrementButton.setOnClickListener(new IncrementTimeoutListener(this));

		// Cancel leaves the stored timeout and unit unchanged, including edits made with the reset
		// and step buttons.
		builder.setPositiveButton(getString(android.R.string.ok), new SaveTimeoutListener(this, prefs));
		builder.setNegativeButton(getString(android.R.string.cancel), null);

		return builder.create();
	}

	@Override
	protected int getMessageResId() {
		return 0;
	}

	@Override
	protected int getTitleResId() {
		return R.string.app_name;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_timeout;
	}
}
