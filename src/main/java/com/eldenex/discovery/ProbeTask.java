/*
 * Recurring job, scheduled by VlcDiscovery.startThreads, that creates one ProbeWorkstationTask for
 * each workstation currently known.
 */
package com.eldenex.discovery;

import com.eldenex.net.workstation.Workstation;

class ProbeTask implements Runnable {

	final VlcDiscovery owner;
	
	ProbeTask(VlcDiscovery parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		VlcDiscovery.LOG.debug("Probing workstations. size: " + owner.workstations.size());
		// A copy, because listener threads add and remove workstations meanwhile.
		for (Workstation workstation : owner.workstations.toArray(new Workstation[0])) {
			// Each probe runs on the owner's three-thread executor, so at most three workstations
			// are probed at the same time.
			owner.executor.execute(new ProbeWorkstationTask(owner, workstation));
		}
	}
}
