/*
 * Passes every broadcast it receives to the service it was built with. The intent's action and
 * extras are never read, so any registered action triggers the same call.
 */
package com.eldenex.android.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands a Wi-Fi connection change to the service, which stops discovery once Wi-Fi is gone.
 */
class WifiConnectionReceiver extends BroadcastReceiver {
	final SshService service;

	WifiConnectionReceiver (SshService service) {
		this.service = service;
	}

	@Override
	public void onReceive (Context context, Intent intent) {
		service.handleUnknownRequest();
	}

}
