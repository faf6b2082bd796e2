/*
 * Queued by DiscoveryClient.stop; runs doStop on the worker thread, then clears the owner's
 * address.
 */
package com.eldenex.discovery;

class StopTask implements Runnable {

	final DiscoveryClient owner;

	StopTask(DiscoveryClient parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		DiscoveryClient.LOG.debug("Stopping discovery 1");
		owner.doStop();
		owner.address = null;
	}
}
