package com.eldenex.discovery;

import com.eldenex.net.workstation.Workstation;

/**
 * Runs each interval and queues one probe per workstation, so probes share the three pool threads.
 */
class ProbeTask implements Runnable {

	final VlcDiscovery owner;
	
	ProbeTask(VlcDiscovery parent) {
		this.owner = parent;
	}

	@Override
	public void run() {
		VlcDiscovery.LOG.debug("Probing workstations. size: " + owner.workstations.size());
		for (Workstation workstation : owner.workstations) {
			owner.executor.execute(new ProbeWorkstationTask(owner, workstation));
		}
	}
}
