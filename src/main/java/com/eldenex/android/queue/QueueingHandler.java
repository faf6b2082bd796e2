package com.eldenex.android.queue;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * While paused, messages that shouldQueue accepts are held and re-sent on resume. All other
 * messages that arrive while paused are dropped.
 */
public abstract class QueueingHandler extends Handler {

	/** Are we currently paused? */
	private boolean paused;
	final Vector<Message> queue = new Vector<Message>();

	
	@Override
	public final void handleMessage(final Message msg) {
		if (paused) {
			if (shouldQueue(msg)) {
				// The Looper recycles msg once handleMessage returns, so a copy is stored instead
				// of the original.
				Message temp = new Message();
				temp.copyFrom(msg);
				queue.add(temp);
			}

		} else {
			// sent it directly to internal implementation
			dispatch(msg);
		}
	}

	protected abstract boolean shouldQueue(Message msg);

	/**
	 * Pause the engine, messages which are received after this call are added to the queue if
	 * {@link #shouldQueue(Message)} accepts them.
	 */
	public final void pause() {
		this.paused = true;
	}

	protected abstract void dispatch(Message msg);

	/**
	 * Resume the engine, will send all received but not processed messages again.
	 */
	public final void resume() {
		this.paused = false;

		// Re-posts queued messages oldest first through sendMessage, so each one passes through
		// handleMessage again later.
		while (queue.size() > 0) {
			Message m = queue.elementAt(0);
			queue.removeElementAt(0);
			this.sendMessage(m);
		}
	}

}
