/*
 * Queued by DiscoveryClient.refresh; logs, then runs the owner's doRefresh on the executor thread.
 */
package com.eldenex.discovery;

class RefreshTask implements Runnable {

	final DiscoveryClient owner;
	
	RefreshTask(DiscoveryClient parent) {
		this.owner = parent;
	}
	
	@Override
	public void run() {
		DiscoveryClient.LOG.debug("Refreshing discovery client");
		owner.doRefresh();
	}
}
