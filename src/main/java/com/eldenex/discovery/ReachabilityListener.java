/*
 * ClientListener with empty callbacks; WorkstationEndpoint passes one to each SshProbe it builds,
 * so that probe's events go nowhere.
 */
package com.eldenex.discovery;

import com.eldenex.client.model.HostRecord;

class ReachabilityListener implements ClientListener {

	final WorkstationEndpoint endpoint;

	ReachabilityListener(WorkstationEndpoint endpoint) {
		this.endpoint = endpoint;
	}
	
	@Override
	public void onAdded(HostRecord rec) {}
	@Override
	public void onRemoved(HostRecord rec) {}
	@Override
	public void onChanged(HostRecord rec) {}
}
