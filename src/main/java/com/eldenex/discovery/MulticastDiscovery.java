/*
 * Runs two workstation sources, a multicast discoverer and a port-sweep scanner, both bound to one
 * local address, and feeds what they find into the inherited probing loop. startDiscovery first
 * restarts the base class threads with the new listener. It then builds the components through
 * initComponents and starts both sources with one shared WorkstationListener, which adds and
 * removes workstations. A repeat call for the address that is already bound is ignored. stop
 * clears bindAddress, so the next start goes through on any address.
 */
package com.eldenex.discovery;

import com.eldenex.net.discovery.MulticastDiscoveryClient;
import com.eldenex.net.discovery.PortSweepClient;
import com.eldenex.net.discovery.PortSweepDiscovery;
import com.eldenex.java.commons.validation.Preconditions;

import java.net.InetAddress;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public abstract class MulticastDiscovery extends VlcDiscovery {

	final static Logger LOG = LoggerFactory.getLogger(MulticastDiscovery.class);
	private MulticastDiscoveryClient discoverer;
	private PortSweepClient scanner;
	
	/**
	 * Non-null only between a start and the next stop; startDiscovery compares against it to spot
	 * duplicate calls.
	 */
	private InetAddress bindAddress;
	/**
	 * Unlike bindAddress, this survives stop, so start(listener) can restart on the last address
	 * used.
	 */
	private InetAddress currentAddress;

	private final WorkstationListener workstationListener;
	
	public MulticastDiscovery() {
		workstationListener = new WorkstationListener(this);
	}
	
	@Override
	public void setPort(int port) {
		super.setPort(port);
	}
	
	@Override
	public void start(ClientListener clientListener) {
		// Reuses the last bind address with the listener passed in.
		startOn(currentAddress, clientListener);
	}
	
	public void startOn(InetAddress addr, ClientListener clientListener) {
		startDiscovery(addr, null, clientListener);
	}
	
	public void startDiscovery(InetAddress bindAddr,
			InetAddress address,
			ClientListener clientListener) {
		// A null bindAddr skips this branch; the null check further down then throws, after stop
		// and super.start have already run.
		if (bindAddr != null
				&& bindAddr.equals(bindAddress)) {
			LOG.trace("Ignoring duplicate discovery invocation");
		} else {
			// Components still running on another address are stopped before they are replaced.
			stop();
			bindAddress = bindAddr;
			// Clears the base state and starts its probe threads with the new listener before the
			// workstation sources exist.
			super.start(clientListener);
			Preconditions.checkNotNull(bindAddr);
			this.currentAddress = bindAddr;
			LOG.trace("starting multicast vlc discovery");
			// Overrides must still set discoverer and scanner, because the next two lines call
			// both of them.
			initComponents(bindAddr, address, clientListener);
			discoverer.start(bindAddr, workstationListener);
			scanner.start(bindAddr, workstationListener);
		}
	}
	
	protected void initComponents(InetAddress bindAddress, InetAddress address, ClientListener clientListener) {
		discoverer = new com.eldenex.net.discovery.MulticastDiscovery();
		// Both sources follow probingEnabled, which the base constructor sets to true.
		discoverer.setActive(probingEnabled );
		scanner = new PortSweepDiscovery();
		scanner.setActive(probingEnabled );
	}

	@Override
	public void stop() {
		super.stop();
		// The null checks matter because startDiscovery calls stop before the first initComponents
		// has created anything.
		if(scanner != null) {
			scanner.stop();
		}
		if(discoverer != null) {
			discoverer.stop();
		}
		bindAddress = null;
	}
	
	public PortSweepClient getScanner() {
		return scanner;
	}
}
