/*
 * Checks one workstation for an endpoint on the owner's port and reports changes to the owner's
 * ClientListener. An endpoint already in the clients map is re-checked, then either removed with
 * onRemoved or reported again. An unknown one is created through createEndpoint and, if reachable,
 * stored and reported. Every notification except removal is sent only while notificationsEnabled
 * is true.
 */
package com.eldenex.discovery;

import com.eldenex.client.Endpoint;
import com.eldenex.client.model.HostRecord;
import com.eldenex.net.workstation.Workstation;

class ProbeWorkstationTask implements Runnable {

	final VlcDiscovery owner;
	private final Workstation workstation;
	
	public ProbeWorkstationTask(VlcDiscovery parent, Workstation workstation) {
		this.owner = parent;
		this.workstation = workstation;
		
	}
	
	@Override
	public void run() {
		VlcDiscovery.LOG.debug("Probing workstation for VLC host: " + workstation
				+ " / clients: " + owner.clients.size() + " / pp: "
				+ owner.notificationsEnabled);
		String key = workstation.getAddress().getHostAddress() + ":"
				+ owner.port;
		if (owner.clients.containsKey(key)) {
			Endpoint client = owner.clients.get(key);
			HostRecord rec = owner.createRecord(workstation.getName(), client);
			if (!client.isReachable()) {
				// A null result means another task removed the key first, so onRemoved fires only
				// once for each host that goes away.
				if (owner.clients.remove(key) != null) {
					VlcDiscovery.LOG.info("Vlc host gone: " + key);
					owner.listener.onRemoved(rec);
				} else {
					VlcDiscovery.LOG.warn("Failed to remove VLC client. " + key);
				}
			} else {
				// With exactly one client known, the host is reported as added rather than
				// changed.
				if (owner.clients.size() == 1 && owner.notificationsEnabled) {
					owner.listener.onAdded(rec);
				} else if (owner.notificationsEnabled) {
					owner.listener.onChanged(rec);
				}
			}
		} else {
			try {
				Endpoint client = owner.createEndpoint(workstation);
				if (client.isReachable()) {
					HostRecord record = owner.createRecord(
							workstation.getName(), client);
					// onAdded for a client that was not known yet, onChanged if another task put it.
					boolean added = owner.clients.put(key, client) == null;
					if (added) {
						VlcDiscovery.LOG.info("New Vlc host discovered: " + key);
					}
					if (added && owner.notificationsEnabled) {
						owner.listener.onAdded(record);
					} else if (owner.notificationsEnabled) {
						owner.listener.onChanged(record);
					}
				}
			} catch (Exception e) {
				VlcDiscovery.LOG.debug("Failed to setup Vlc client: ", e);
			}
		}

	}
}
