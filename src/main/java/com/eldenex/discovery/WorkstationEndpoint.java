/*
 * Endpoint for a workstation on SSH port 22. The host is the workstation's numeric address, and
 * each isReachable call checks again with a new SshProbe whose listener ignores all events.
 */
package com.eldenex.discovery;

import com.eldenex.client.Endpoint;
import com.eldenex.net.probe.SshProbe;
import com.eldenex.net.workstation.Workstation;

class WorkstationEndpoint implements Endpoint {

	final SshDiscovery owner;
	final Workstation workstation;

	WorkstationEndpoint(SshDiscovery discovery, Workstation workstation) {
		this.owner = discovery;
		this.workstation = workstation;
	}

	@Override
	public boolean isReachable() {
		return new SshProbe(new ReachabilityListener(this)).isReachable(workstation.getAddress());

	}

	@Override
	public String getHost() {
		return workstation.getAddress().getHostAddress();
	}

	@Override
	public int getPort() {
		return 22;
	}
}
