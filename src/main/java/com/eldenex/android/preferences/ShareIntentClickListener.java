/*
 * On click, marks the preference's intent as plain text and starts a chooser titled with the
 * share_via string, using the owning helper's context.
 */
package com.eldenex.android.preferences;

import android.content.Intent;
import android.preference.Preference;

import com.eldenex.android.sshutdowndemo.R;

final class ShareIntentClickListener implements Preference.OnPreferenceClickListener {
	final ShareIntentHelper owner;
	
	
	ShareIntentClickListener(final ShareIntentHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(final Preference preference) {
		preference.getIntent().setType("text/plain");
		owner.context.startActivity(Intent.createChooser(preference.getIntent(), owner.context.getString(R.string.share_via)));
		// Returning true tells the preference that the click was handled.
		return true;
	}
}
