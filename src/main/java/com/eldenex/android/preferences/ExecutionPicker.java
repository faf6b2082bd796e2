/*
 * Records the result of an execution-picking activity. SettingsActivity forwards every activity
 * result to handleActivityResult, which keeps the returned URI and saves the whole result intent
 * in the default shared preferences.
 */
package com.eldenex.android.preferences;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.eldenex.android.sshutdowndemo.R;

public class ExecutionPicker {
	private Activity activity;
	private Uri selectedUri;
	private Preference.OnPreferenceClickListener clickListener;

	public ExecutionPicker(final Activity activity) {
		this.activity = activity;
	}

	public Preference.OnPreferenceClickListener getClickListener() {
		return clickListener;
	}

	public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Request code 2 tells this picker's results apart from the gallery picker's code 1, since
		// both receive every result.
		if (resultCode == Activity.RESULT_OK && requestCode == 2) {
			selectedUri = data.getData();
			// toUri(0) serializes the whole intent, not just its data URI, and commit writes the
			// value synchronously.
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putString(activity.getString(R.string.pref_pick_execution), data.toUri(0)).commit();
		}
	}
}
