package com.eldenex.android.app.fragment.dialog;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;

import com.eldenex.android.sshutdowndemo.R;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * An onclick listener for saving the timeout value.
 */
class SaveTimeoutListener implements OnClickListener {

	final TimeoutDialogFragment fragment;
	final SharedPreferences preferences;

	SaveTimeoutListener(TimeoutDialogFragment timeoutDialogFragment, SharedPreferences sharedPreferences) {
		fragment = timeoutDialogFragment;
		preferences = sharedPreferences;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With radio0 checked the entered value is multiplied by 60, e.g. 3 is stored as 180; the
		// unit button's position in its group is saved alongside so the dialog can show it again.
		long t = NumberUtils.toLong(fragment.timeoutEdit.getText().toString(), 0L);
		if (fragment.unitGroup.getCheckedRadioButtonId() == R.id.radio0)
			t *= 60;
		// commit writes synchronously and returns once the preferences are persisted.
		preferences.edit().putLong(fragment.getString(R.string.pref_timeout_min), t).putInt("timeoutunitindex",
				fragment.unitGroup.indexOfChild(fragment.unitGroup.findViewById(fragment.unitGroup.getCheckedRadioButtonId())))
			.commit();
	}

}
