/*
 * When the feedback preference is clicked, opens a chooser for a mailto intent built from the
 * owning MailShareHelper's address and subject.
 */
package com.eldenex.android.preferences;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.eldenex.android.sshutdowndemo.R;

final class MailShareClickListener implements Preference.OnPreferenceClickListener {
	final MailShareHelper owner;
	
	MailShareClickListener(final MailShareHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(final Preference preference) {
		// Only the subject is URI-encoded; the address is appended as it is.
		Uri uri = Uri.parse("mailto:" + owner.email + "?subject=" + Uri.encode(owner.subject));
		// Changes the preference's own intent, which must already be set, before launching it.
		preference.getIntent().setData(uri);
		owner.context.startActivity(Intent.createChooser(preference.getIntent(), owner.context.getString(R.string.share_via)));
		return true;
	}
}
