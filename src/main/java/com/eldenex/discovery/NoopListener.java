/*
 * ClientListener whose three callbacks do nothing; SshDiscovery gives one to the SshProbe it adds
 * to the scanner.
 */
package com.eldenex.discovery;

import com.eldenex.client.model.HostRecord;

class NoopListener implements ClientListener {

	final SshDiscovery owner;

	NoopListener(SshDiscovery owner) {
		this.owner = owner;
	}

	@Override
	public void onAdded(HostRecord rec) {}
	
	@Override
	public void onRemoved(HostRecord rec) {}
	
	@Override
	public void onChanged(HostRecord rec) {}
}
