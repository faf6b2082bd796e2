/*
 * Turns status messages arriving on this handler into broadcasts sent through the attached
 * activity, one action per known status code carried in arg1. RetainedStateFragment attaches the
 * activity on resume and clears it on destroy. While no activity is set, dispatch drops the
 * message. Every message is marked for queueing by the base class.
 */
package com.eldenex.android.app.activity.state;

import android.app.Activity;
import android.os.Message;

import com.eldenex.android.broadcast.BroadcastSender;
import com.eldenex.android.queue.QueueingHandler;

public class ConnectionEventHandler extends QueueingHandler {
	protected Activity activity;

	final void setActivity(Activity receiver) {
		this.activity = receiver;
	}

	@Override
	protected final boolean shouldQueue(Message msg) {
		return true;
	}

	@Override
	protected final void dispatch(Message msg) {
		// Read into a local once, so the null check and the sends below use the same reference.
		Activity activity = this.activity;
		if (activity != null) {
			switch (msg.what) {
			// status message, arg1 carries the status code
			case 4609089:

				// Codes outside 2 through 6, such as 1 or 7, send nothing.
				switch (msg.arg1) {
				case 2:
					BroadcastSender.send(activity, "com.eldenex.android.sshutdown.disconnected", null);
					break;
				case 6:
					BroadcastSender.send(activity, "com.eldenex.android.sshutdown.executing", null);
					break;
				case 4:
					BroadcastSender.send(activity, "com.eldenex.android.sshutdown.auth_failed", null);
					break;
				case 3:
					BroadcastSender.send(activity, "com.eldenex.android.sshutdown.connection_lost", null);
					break;
				case 5:
					BroadcastSender.send(activity, "com.eldenex.android.sshutdown.500", null);
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}
}
