/*
 * Callback shared by the multicast discoverer and the port-sweep scanner; it forwards added and
 * removed workstations into the owning MulticastDiscovery's list and ignores start and error
 * events.
 */
package com.eldenex.discovery;

import com.eldenex.net.discovery.DiscoveryCallback;
import com.eldenex.net.workstation.Workstation;

final class WorkstationListener implements DiscoveryCallback {

	final MulticastDiscovery owner;

	WorkstationListener(MulticastDiscovery owner) {
		this.owner = owner;
	}

	@Override
	public void onStarted() {
	}

	@Override
	public void onWorkstationAdded(Workstation workstation) {
		MulticastDiscovery.LOG.debug("Workstation added: " + workstation);
		// addWorkstation removes duplicates by address, so one host reported by both sources
		// leaves a single entry.
		owner.addWorkstation(workstation);
	}

	@Override
	public void onError(Exception e) {
	}

	@Override
	public void onWorkstationRemoved(Workstation workstation) {
		MulticastDiscovery.LOG.debug("Workstation removed: " + workstation);
		owner.removeWorkstation(workstation);
	}
}
