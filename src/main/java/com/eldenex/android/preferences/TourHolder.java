/*
 * Holds the tour click listener that SettingsActivity attaches to the tour preference through
 * getListener.
 */
package com.eldenex.android.preferences;

import android.preference.Preference;

public class TourHolder {
	private Preference.OnPreferenceClickListener listener;

	public Preference.OnPreferenceClickListener getListener() {
		return listener;
	}
}
