/*
 * Runnable that calls refresh on its PortSweepDiscovery, for use with the fixed-rate sweep
 * schedule.
 */
package com.eldenex.net.discovery;

class SweepRefreshTask implements Runnable {

	final PortSweepDiscovery sweeper;

	SweepRefreshTask(PortSweepDiscovery sweeper) {
		this.sweeper = sweeper;
	}

	@Override
	public void run() {
		sweeper.refresh();
	}
}
