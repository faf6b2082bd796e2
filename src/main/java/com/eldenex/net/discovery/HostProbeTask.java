/*
 * Turns one IPv4 address held as an int into an InetAddress and asks the listener to probe it, so
 * a sweep can spread single hosts over a thread pool.
 */
package com.eldenex.net.discovery;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;

public final class HostProbeTask implements Runnable {

	private final DiscoveryListener listener;
	private final int address;

	HostProbeTask(DiscoveryListener listener, int address) {
		this.listener = listener;
		this.address = address;
	}

	@Override
	public void run() {
		ByteBuffer bb = ByteBuffer.allocate(4);
		// Big-endian write puts the high byte first, so 0xC0A80105 becomes 192.168.1.5.
		bb.putInt(address);
		try {
			InetAddress host = InetAddress.getByAddress(bb.array());
			listener.probeHost(host);
		} catch (UnknownHostException ex) {
			PortSweepDiscovery.log.info("Unknown host: ", ex);
		}
	}
}
