/*
 * Handles the result of a gallery-picking activity. SettingsActivity forwards each activity result
 * here. A successful result with request code 1 keeps the picked URI's path and stores the whole
 * result intent, serialized with toUri(0), under the gallery preference key.
 */
package com.eldenex.android.preferences;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.eldenex.android.sshutdowndemo.R;

public class GalleryPicker {
	private Activity activity;
	private String selectedPath;
	private Preference.OnPreferenceClickListener clickListener;

	public GalleryPicker(final Activity activity) {
		this.activity = activity;
	}

	public Preference.OnPreferenceClickListener getClickListener() {
		return clickListener;
	}

	public void handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			// data must be non-null on RESULT_OK; getPath keeps only the path part of the returned
			// URI.
			selectedPath = data.getData().getPath();
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putString(activity.getString(R.string.pref_pick_gallery), data.toUri(0)).commit();
		}
	}

	/**
	 * Called from refreshSummaries on each resume when the gallery preference is on screen.
	 */
	public void bindScreen(final PreferenceScreen screen) {
		// nothing to refresh for the gallery preference
	}

}
