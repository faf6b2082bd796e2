/*
 * Wraps a non-null context and one share click listener that reads that context back when clicked.
 */
package com.eldenex.android.preferences;

import android.content.Context;
import android.preference.Preference;

import com.eldenex.java.commons.validation.Preconditions;

public class ShareIntentHelper {

	private final Preference.OnPreferenceClickListener clickListener;
	final Context context;

	public ShareIntentHelper(final Context context) {
		Preconditions.checkNotNull(context);
		// Created before context is assigned, but the listener reads it only at click time.
		this.clickListener = new ShareIntentClickListener(this);
		this.context = context;
	}

	public Preference.OnPreferenceClickListener getClickListener() {
		return this.clickListener;
	}
}
