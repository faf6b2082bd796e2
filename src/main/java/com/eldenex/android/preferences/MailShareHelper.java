/*
 * Holds a feedback mail address, subject and context, each null-checked, and exposes a click
 * listener that reads them.
 */
package com.eldenex.android.preferences;

import android.content.Context;
import android.preference.Preference;

import com.eldenex.java.commons.validation.Preconditions;

public class MailShareHelper {

	private final Preference.OnPreferenceClickListener shareListener;

	final String email;
	final String subject;
	final Context context;

	public MailShareHelper(final Context context, final String email, final String subject) {
		Preconditions.checkNotNull(context);
		Preconditions.checkNotNull(email);
		Preconditions.checkNotNull(subject);

		// The listener is created before the fields are assigned, but it reads them only at click
		// time, so it sees their final values.
		this.shareListener = new MailShareClickListener(this);
		this.context = context;
		this.email = email;
		this.subject = subject;
	}

	public Preference.OnPreferenceClickListener getShareListener() {
		return shareListener;
	}

}
