/*
 * Receives discovery callbacks and stores each reported host through the service's host DAO. A
 * stored row that matches the new host is reused, so no duplicate is created. Changed hosts take
 * the same path as added ones, and removals do nothing. A change on Host.CONTENT_URI is signalled
 * only when no matching row existed.
 */
package com.eldenex.android.app.service;

import com.eldenex.client.model.HostRecord;
import com.eldenex.android.app.domain.Host;
import com.eldenex.discovery.ClientListener;

import java.sql.SQLException;
import java.util.List;

import org.brisarex.lang.text.StringSupport;

/**
 * Stores discovered hosts in the database.
 */
final class HostDiscoveryListener implements ClientListener {

	final SshService service;

	HostDiscoveryListener (SshService service) {
		this.service = service;
	}

	@Override
	public void onAdded (HostRecord client) {

		Host newHost = new Host();
		newHost.setHost(client.getHost());
		newHost.setPort(client.getPort());

		try {

			// fetch a similar host
			List<Host> existingClients = service.databaseHelper.getHostDao().queryForMatchingArgs(newHost);
			// With a match, the first stored host is kept as it is, so a name the user already
			// gave it is not overwritten.
			if (!existingClients.isEmpty()) {
				// use the already existing host
				newHost = existingClients.get(0);
			}
			else {
				// set or update the name
				newHost.setName(StringSupport.isEmpty(client.getName()) ? client.getHost() : client.getName());
			}

			newHost = service.databaseHelper.getHostDao().createIfNotExists(newHost);
			if (existingClients.isEmpty()) {
				// a new host: the host spinners reload, as after every other host writer
				service.getContentResolver().notifyChange(Host.CONTENT_URI, null);
			}

		} catch (SQLException e) {
			// ignore
		}

	}

	@Override
	public void onRemoved (HostRecord client) {
	}

	@Override
	public void onChanged (HostRecord client) {
		onAdded(client);
	}
}
