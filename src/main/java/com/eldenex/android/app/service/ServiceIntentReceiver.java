/*
 * Receiver the service registers for its execution action. Each broadcast is handed unchanged to
 * scheduleCommand, so broadcasts and start intents are scheduled the same way.
 */
package com.eldenex.android.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A receiver class that delegates a received intent to the calling class instance.
 */
class ServiceIntentReceiver extends BroadcastReceiver {
	final SshService service;

	ServiceIntentReceiver (SshService service) {
		this.service = service;
	}

	@Override
	public void onReceive (Context context, Intent intent) {
		service.scheduleCommand(intent);
	}

}
