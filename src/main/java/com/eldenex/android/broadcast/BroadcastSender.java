package com.eldenex.android.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.Serializable;

import com.eldenex.java.commons.validation.Preconditions;
import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

/**
 * Sends a broadcast to receivers in the same process. Context and action must be non-null. The
 * message is not checked and is logged and attached as is, even when null.
 */
public class BroadcastSender {

	private static final Logger logger = LoggerFactory.getLogger(BroadcastSender.class);

	/**
	 * Simplifies sending broadcast messages between different components within the application.
	 * 
	 * @param context
	 *            where the broadcast is initiated
	 * @param action
	 *            action broadcast action, identifying the broadcast receiver in the system.
	 */
	public static void send(final Context context, final String action, final Serializable message) {
		Preconditions.checkNotNull(context);
		Preconditions.checkNotNull(action);

		logger.debug("Broadcasting: " + action + " / " + message);

		Intent intent = new Intent(action);
		// Receivers must read the payload under this same extra key.
		intent.putExtra("extra0", message);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

}
