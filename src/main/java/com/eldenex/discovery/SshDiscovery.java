/*
 * Multicast discovery variant that looks for SSH on port 22. After the base components are built
 * it adds an SshProbe to the scanner. createEndpoint wraps each workstation in a
 * WorkstationEndpoint that always reports port 22.
 */
package com.eldenex.discovery;

import com.eldenex.client.Endpoint;
import com.eldenex.net.probe.SshProbe;
import com.eldenex.net.workstation.Workstation;

import java.net.InetAddress;

public final class SshDiscovery extends MulticastDiscovery {

	
	public SshDiscovery() {
		super();
		// Replaces the base default of 80, so probe keys take the form address:22.
		setPort(22);
	}

	@Override
	protected void initComponents(InetAddress bindAddress, InetAddress address, ClientListener clientListener) {
		super.initComponents(bindAddress, address,  clientListener);
		SshProbe client = new SshProbe(new NoopListener(this));
		getScanner().addProbe(client);
	}

	@Override
	protected Endpoint createEndpoint(Workstation workstation) {
		return new WorkstationEndpoint(this, workstation);
	}
}
