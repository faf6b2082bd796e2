/*
 * Default DiscoveryClient callback that logs workstation arrivals and departures and mirrors them
 * into the owner's name-keyed map; start and error events are ignored.
 */
package com.eldenex.discovery;

import com.eldenex.net.discovery.DiscoveryCallback;
import com.eldenex.net.workstation.Workstation;

public final class LoggingListener implements DiscoveryCallback {

	final DiscoveryClient owner;

	public LoggingListener(DiscoveryClient discoveryClient) {
		this.owner = discoveryClient;
	}
	
	@Override
	public void onStarted() {
	}

	@Override
	public void onWorkstationAdded(Workstation workstation) {
		DiscoveryClient.LOG.debug("Workstation added: " + workstation);
		owner.putWorkstation(workstation);
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public void onWorkstationRemoved(Workstation workstation) {
		DiscoveryClient.LOG.debug("Workstation removed: " + workstation);
		// Removal looks up the workstation's name, so the object passed in only needs the same
		// name as the stored one.
		owner.removeWorkstation(workstation);
	}
}
