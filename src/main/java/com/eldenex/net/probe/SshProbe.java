package com.eldenex.net.probe;

import ch.ethz.ssh2.Connection;

import com.eldenex.discovery.ClientListener;

import java.io.IOException;
import java.net.InetAddress;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public class SshProbe extends AbstractProbe implements Probe {

	private static final Logger log = LoggerFactory.getLogger(SshProbe.class);

	public SshProbe(ClientListener listener) {
		super(listener);
		// SSH's standard port replaces the base default of 80.
		setPort(22);
	}

	@Override
	public boolean isReachable(InetAddress address) {
		// Reachable means connect() returned without an IOException; any IOException is logged and
		// reported as unreachable. The connection is closed either way.
		Connection connection = new Connection(address.getHostAddress(), getPort());
		try {
			connection.connect();
			return true;
		} catch (IOException e) {
			log.trace("connection failed. " + address, e);
			return false;
		} finally {
			connection.close();
		}
	}
}
