/*
 * Sets up the shared settings screen for this app. A feedback mail helper, built from the address
 * and subject in string resources, and a Wi-Fi summary helper are handed to SettingsActivity
 * before super.onCreate runs. getPreferencesResource names R.xml.preferences as the preference
 * XML.
 */
package com.eldenex.android.app.activity;

import android.os.Bundle;

import com.eldenex.android.preferences.MailShareHelper;
import com.eldenex.android.preferences.SettingsActivity;
import com.eldenex.android.preferences.WifiSummaryUpdater;
import com.eldenex.android.sshutdowndemo.R;

/**
 * The settings screen: Wi-Fi summary, share, feedback mail, lock screen, incoming calls and news.
 */
public class Settings extends SettingsActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setFeedbackHelper(new MailShareHelper(this, getString(R.string.feedback_email), getString(R.string.feedback_subject)));
		setWifiHelper(new WifiSummaryUpdater(this));
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getPreferencesResource() {
		return R.xml.preferences;
	}
}
