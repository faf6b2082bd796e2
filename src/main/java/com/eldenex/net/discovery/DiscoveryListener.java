package com.eldenex.net.discovery;

import com.eldenex.net.probe.Probe;

import java.net.InetAddress;

/**
 * Operations a discovery client exposes; HostProbeTask calls probeHost once for each swept
 * address.
 */
public interface DiscoveryListener {

	/**
	 * Sets whether the listener should be active.
	 */
	public void setActive(boolean active);

	/**
	 * Probe specific host
	 */
	public void probeHost(InetAddress address);

	/**
	 * Stop discovery
	 */
	public void stop();

	/**
	 * Check if discovery is running
	 */
	public boolean isRunning();

	public void addProbe(Probe probe);

	void start(InetAddress address, DiscoveryCallback callback);
}
