/*
 * Base for probes that holds a required ClientListener and a port that defaults to 80; subclasses
 * set their own port and implement isReachable.
 */
package com.eldenex.net.probe;

import com.eldenex.java.commons.validation.Preconditions;
import com.eldenex.discovery.ClientListener;

public abstract class AbstractProbe implements Probe {

	private final ClientListener listener;
	private int port = 80;

	public AbstractProbe(ClientListener listener) {
		// A null listener fails at construction, so getListener never returns null.
		Preconditions.checkNotNull(listener);
		this.listener = listener;
	}

	/**
	 * Returns this so the port can be set in a chain.
	 */
	public Probe setPort(int port) {
		this.port = port;
		return this;
	}

	@Override
	public ClientListener getListener() {
		return listener;
	}

	@Override
	public int getPort() {
		return port;
	}
}
