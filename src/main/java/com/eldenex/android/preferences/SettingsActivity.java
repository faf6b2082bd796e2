/*
 * Base preference screen that a subclass fills by naming an XML resource. onCreate inflates that
 * resource, and bindListeners attaches click listeners from helper objects to the share, feedback,
 * tour and picker preferences, each only when the screen contains that key. onResume refreshes the
 * Wi-Fi, working-directory and gallery entries, and onActivityResult hands results to both
 * pickers. The Wi-Fi helper's multicast lock follows onCreate and onDestroy, so setFeedbackHelper
 * and setWifiHelper must be called before onCreate for their helpers to take part.
 */
package com.eldenex.android.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.Window;
import android.view.WindowManager;

import com.eldenex.android.sshutdowndemo.R;
import com.eldenex.java.commons.validation.Preconditions;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public abstract class SettingsActivity extends PreferenceActivity {

	private final static Logger log = LoggerFactory.getLogger(SettingsActivity.class);

	/**
	 * Built during field initialization with this activity as its context, so the share listener
	 * exists before any screen is bound.
	 */
	private ShareIntentHelper shareHelper = new ShareIntentHelper(this);

	/**
	 * Must be set through setFeedbackHelper before onCreate when the screen has a feedback
	 * preference, because bindListeners asks it for its listener.
	 */
	private MailShareHelper feedbackHelper;

	/**
	 * Optional: when it is null, lock handling and the Wi-Fi summary refresh are skipped.
	 */
	private WifiSummaryUpdater wifiHelper;

	private WorkingDirectoryPreference workingDirHelper;
	
	private GalleryPicker galleryHelper;
	
	private ExecutionPicker executionHelper;

	private TourHolder tourHelper;
	
	
	/**
	 * Runs from onCreate; listeners can only be bound after addPreferencesFromResource has
	 * inflated the screen.
	 */
	private void loadPreferences() {
		this.addPreferencesFromResource(this.getPreferencesResource());
		this.bindListeners(getPreferenceScreen());
	}

	/**
	 * Subclasses return the XML resource id of the preference hierarchy to inflate.
	 */
	protected abstract int getPreferencesResource();


	/**
	 * Each lookup is repeated inside its guard; a key absent from the screen just leaves that
	 * preference without a listener.
	 */
	public void bindListeners(PreferenceScreen screen) {
		Preconditions.checkNotNull(screen);

		// bind share/recommend button
		if (screen.findPreference(this.getString(R.string.pref_share)) != null) {
			screen.findPreference(this.getString(R.string.pref_share)).setOnPreferenceClickListener(
					this.shareHelper.getClickListener());
		}

		// bind feedback button
		if (screen.findPreference(this.getString(R.string.pref_feedback)) != null) {
			screen.findPreference(this.getString(R.string.pref_feedback)).setOnPreferenceClickListener(
					this.feedbackHelper.getShareListener());
		}

		// bind tour button
		if (screen.findPreference(this.getString(R.string.pref_tour)) != null) {
			screen.findPreference(this.getString(R.string.pref_tour)).setOnPreferenceClickListener(tourHelper.getListener());
		}
	
		if (screen.findPreference(this.getString(R.string.pref_pick_gallery)) != null) {
			screen.findPreference(this.getString(R.string.pref_pick_gallery)).setOnPreferenceClickListener(galleryHelper.getClickListener());
		}
		
		if (screen.findPreference(this.getString(R.string.pref_pick_execution)) != null) {
			screen.findPreference(this.getString(R.string.pref_pick_execution)).setOnPreferenceClickListener(executionHelper.getClickListener());
		}

	}

	public void setFeedbackHelper(MailShareHelper feedbackHelper) {
		this.feedbackHelper = feedbackHelper;
	}

	public void setWifiHelper(WifiSummaryUpdater wifiHelper) {
		this.wifiHelper = wifiHelper;
	}

	/**
	 * Each update runs only when its helper is set and its preference key is on the screen, so
	 * helpers never look up a missing preference.
	 */
	public void refreshSummaries(final PreferenceScreen screen) {
		Preconditions.checkNotNull(screen);

		if (this.wifiHelper != null && screen.findPreference(this.getString(R.string.pref_wifi)) != null) {
			this.wifiHelper.updateWifiSummary(screen);
		}

		if (this.workingDirHelper != null && screen.findPreference(this.getString(R.string.pref_working_directory)) != null) {
			this.workingDirHelper.bindDirectory(screen);
		}
		
		if (this.galleryHelper != null && screen.findPreference(this.getString(R.string.pref_pick_gallery)) != null) {
			this.galleryHelper.bindScreen(screen);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Both pickers receive every result and filter by their own request code (1 for gallery, 2
		// for execution), so the order of these calls does not matter.
		if (this.galleryHelper != null) {
			this.galleryHelper.handleActivityResult(requestCode, resultCode, data);
		}
		
		if (this.executionHelper != null) {
			this.executionHelper.handleActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		log.debug("onCreate");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());

		// requestWindowFeature has to come before super.onCreate, before any content view is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Show the settings above the lock screen
		if (prefs.getBoolean(this.getString(R.string.pref_keyguard), true)) {
			// The keyguard preference defaults to true, so until the user turns it off the
			// settings show over the lock screen.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}

		// The Wi-Fi helper must be set before this point for its multicast lock to be acquired.
		if (this.wifiHelper != null) {
			this.wifiHelper.onCreate(savedInstanceState);
		}
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			this.loadPreferences();
		} else {
			this.loadPreferences();
		}
	}

	@Override
	protected void onDestroy() {
		if (this.wifiHelper != null) {
			this.wifiHelper.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Runs each time the activity comes back to the foreground, so a picker result or a Wi-Fi
		// change shows up on return.
		this.refreshSummaries(this.getPreferenceScreen());
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		// Puts a fixed key/value pair into the saved state before the superclass adds its own.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
}
