/*
 * Keeps the Wi-Fi preference's title and summary in step with the current connection, using a
 * MulticastLockHolder for its WifiManager. SettingsActivity calls onCreate and onDestroy, so the
 * multicast lock is held while the activity lives. It calls updateWifiSummary on each resume when
 * the Wi-Fi preference is on screen.
 */
package com.eldenex.android.preferences;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.eldenex.android.app2.MulticastLockHolder;
import com.eldenex.android.app2.NetworkAddresses;
import com.eldenex.android.sshutdowndemo.R;
import com.eldenex.java.commons.validation.Preconditions;

public class WifiSummaryUpdater {

	private final Context context;
	
	private final MulticastLockHolder wifiMonitor;
	
	public WifiSummaryUpdater(final Context context) {
		Preconditions.checkNotNull(context);
		this.context = context;
		this.wifiMonitor = new MulticastLockHolder(context);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		wifiMonitor.acquireMulticastLock();
	}

	/**
	 * Releases the multicast lock when the settings activity is destroyed.
	 */
	protected void onDestroy() {
		wifiMonitor.releaseMulticastLock();
	}

	
	public void updateWifiSummary(final PreferenceScreen screen) {

		String title = this.context.getString(R.string.pref_wifi_title);
		String summary = this.context.getString(R.string.pref_wifi_summary);

		// When connected, the title and summary strings are used as format patterns, filled with
		// the SSID and the resolved IP address. Otherwise the offline strings replace them, and a
		// toast appears on every refresh.
		if (NetworkAddresses.isWifiConnected(wifiMonitor.getWifiManager())) {
			// connected , show summary
			title = String.format(title, this.wifiMonitor.getWifiManager().getConnectionInfo().getSSID());
			summary = String.format(summary, NetworkAddresses.resolveIpAddress(this.wifiMonitor.getWifiManager()).getHostAddress());
		} else {
			Toast.makeText(context, R.string.pref_wifi_offline_toast, Toast.LENGTH_LONG).show();
			
			title = this.context.getString(R.string.pref_wifi_offline_title);
			summary = this.context.getString(R.string.pref_wifi_offline_summary);
		}
		// Assumes the Wi-Fi preference is on the screen; refreshSummaries checks this before
		// calling.
		screen.findPreference(this.context.getString(R.string.pref_wifi)).setSummary(summary);
		screen.findPreference(this.context.getString(R.string.pref_wifi)).setTitle(title);
	}
}
