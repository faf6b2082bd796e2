/*
 * Runnable that the service posts with a delay when discovery starts; running it calls
 * stopDiscovery, which ends the discovery run and may stop an idle service.
 */
package com.eldenex.android.app.service;

/**
 * Stops the discovery, clears its notification and stops the service when it is idle.
 */
final class DiscoveryTimeoutTask implements Runnable {

	final SshService service;

	DiscoveryTimeoutTask (SshService service) {
		this.service = service;
	}

	@Override
	public void run () {
		service.stopDiscovery();
	}

}
