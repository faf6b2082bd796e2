/*
 * Queued by beginDiscovery; runs the owner's doDiscover for the captured address on the executor
 * thread.
 */
package com.eldenex.discovery;

import java.net.InetAddress;

class StartTask implements Runnable {

	final DiscoveryClient owner;
	final InetAddress address;
	
	StartTask(DiscoveryClient parent, InetAddress address) {
		this.owner = parent;
		this.address = address;
	}
	
	@Override
	public void run() {
		owner.doDiscover(address);
	}
}
