/*
 * Wraps a Wi-Fi multicast lock: acquireMulticastLock fetches the WifiManager from the context,
 * creates a lock tagged with this class's name and acquires it, and releaseMulticastLock releases
 * it only while it is held. acquireMulticastLock must run first, since both the manager and the
 * lock are null until then.
 */
package com.eldenex.android.app2;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.regex.Pattern;

public final class MulticastLockHolder {

	/**
	 * Matches any single one of the characters inside the brackets.
	 */
	public static final Pattern invalidCharsPattern = Pattern.compile("[|\\?*<\":>+\\[\\]/']");

	private final Context context;
	private WifiManager wifiManager;
	private WifiManager.MulticastLock multicastLock;

	public MulticastLockHolder(Context context) {
		this.context = context;
	}

	public WifiManager getWifiManager() {
		return wifiManager;
	}

	public void acquireMulticastLock() {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		multicastLock = wifiManager.createMulticastLock(MulticastLockHolder.class.getName());
		multicastLock.acquire();
	}

	/**
	 * Releases the lock that acquireMulticastLock took.
	 */
	public void releaseMulticastLock() {
		// Releasing a lock that is not held makes Android throw, so the release is skipped once
		// the lock is already free.
		if (multicastLock.isHeld()) {
			multicastLock.release();
		}
	}
}
