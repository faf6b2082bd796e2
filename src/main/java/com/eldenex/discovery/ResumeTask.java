/*
 * One-off task that turns notifications back on 4000 ms after startThreads; reset had turned them
 * off.
 */
package com.eldenex.discovery;

class ResumeTask implements Runnable {

	final VlcDiscovery owner;
	
	ResumeTask(VlcDiscovery parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		VlcDiscovery.LOG.debug("jmdns pause passed");
		owner.notificationsEnabled = true;
	}
}
