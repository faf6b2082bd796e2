/*
 * Runnable that calls refresh on its MulticastDiscovery, for use with the scheduled refreshes.
 */
package com.eldenex.net.discovery;

class RefreshTask implements Runnable {

	final MulticastDiscovery discovery;

	RefreshTask(MulticastDiscovery discovery) {
		this.discovery = discovery;
	}

	@Override
	public void run() {
		discovery.refresh();
	}
}
