/*
 * Pushes the held directory string into the working-directory EditTextPreference when
 * SettingsActivity refreshes summaries.
 */
package com.eldenex.android.preferences;

import android.content.Context;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.PreferenceScreen;

import com.eldenex.android.sshutdowndemo.R;

/**
 * Helper for working directoy preference
 */
public class WorkingDirectoryPreference {

	private static final String defaultDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();

	private Context context;

	private String directory;

	public WorkingDirectoryPreference(final Context context) {
		this.context = context;
	}

	/**
	 * The preference under that key must exist and be an EditTextPreference, or the cast or the
	 * call fails; refreshSummaries checks only that it exists.
	 */
	public void bindDirectory(final PreferenceScreen screen) {
		((EditTextPreference) screen.findPreference(context.getString(R.string.pref_working_directory)))
				.setText(this.directory);
	}

}
