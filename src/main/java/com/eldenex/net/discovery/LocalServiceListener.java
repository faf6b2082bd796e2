/*
 * A ServiceChangeListener fixed to the _workstation._tcp.local. service type, keeping its own
 * typed reference to the discovery.
 */
package com.eldenex.net.discovery;

final class LocalServiceListener extends ServiceChangeListener {

	final MulticastDiscovery discovery;

	public LocalServiceListener(MulticastDiscovery discovery) {
		super(discovery, "_workstation._tcp.local.");
		this.discovery = discovery;
	}

}
