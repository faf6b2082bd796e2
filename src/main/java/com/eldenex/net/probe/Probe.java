package com.eldenex.net.probe;

import com.eldenex.discovery.ClientListener;

import java.net.InetAddress;

/**
 * Checks whether one host answers on this probe's port.
 */
public interface Probe {

	/**
	 * Listener passed in at construction; AbstractProbe never returns null here.
	 */
	public ClientListener getListener();

	/**
	 * Try to reach target address
	 * 
	 * @return true if reachable otherwise false
	 */
	public boolean isReachable(InetAddress address);

	/**
	 * Return port of probe.
	 */
	public int getPort();
}
