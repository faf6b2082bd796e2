/*
 * Tracks whether a phone call is in progress by setting a paused flag from telephony call-state
 * callbacks, steered by two preferences read through the owning service. The outer preference
 * (default true) turns all handling on or off. Off-hook always pauses and idle always clears the
 * flag while handling is on; ringing pauses only when the second preference (default false) is
 * also set.
 */
package com.eldenex.android.app.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.eldenex.android.sshutdowndemo.R;

/**
 * A simple class that sets a pause flag while a call is active.
 */
final class CallStateListener extends PhoneStateListener {

	final SshService service;
	boolean paused;

	CallStateListener (SshService service) {
		this.service = service;
	}

	/**
	 * Clears the pause flag once the call state is idle again.
	 */
	private void resume () {
		if (paused) {
			paused = false;
		}
	}

	private void pause () {
		paused = true;
	}

	/**
	 * When configured, pause as soon as a call rings.
	 */
	private void pauseIfRinging () {
		if (service.preferences.getBoolean(service.getString(R.string.pref_pause_on_incoming_call_ringing), false)) {
			paused = true;
		}
	}

	@Override
	public void onCallStateChanged (int state, String incomingNumber) {

		if (service.preferences.getBoolean(service.getString(R.string.pref_pause_on_incoming_call), true)) {

			if (state==TelephonyManager.CALL_STATE_RINGING) {
				pauseIfRinging();
			}
			if (state==TelephonyManager.CALL_STATE_OFFHOOK) {
				pause();
			}
			if (state==TelephonyManager.CALL_STATE_IDLE) {
				resume();
			}
		}

	}

}
