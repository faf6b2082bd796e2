/*
 * Base for discovery listeners that do their discovery work on one background thread and keep
 * found workstations in a map keyed by name. start stores the callback and calls beginDiscovery.
 * That stops any earlier run, creates a new single-thread executor and queues a StartTask that
 * calls doDiscover. refresh then queues a RefreshTask that calls doRefresh. Because the executor
 * has one thread, the start, refresh and stop tasks run in the order they were queued. probeHost
 * asks each registered Probe about an address and reports each hit to the discovery callback and
 * to that probe's own listener.
 */
package com.eldenex.discovery;

import com.eldenex.client.model.HostRecord;
import com.eldenex.net.probe.Probe;
import com.eldenex.net.discovery.DiscoveryCallback;
import com.eldenex.net.discovery.DiscoveryListener;
import com.eldenex.net.workstation.Workstation;
import com.eldenex.java.commons.validation.Preconditions;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public abstract class DiscoveryClient implements DiscoveryListener {

	final static Logger LOG = LoggerFactory.getLogger(DiscoveryClient.class);
	private ExecutorService executor;
	InetAddress address;
	/**
	 * A ConcurrentHashMap, returned as is by getWorkstations, so callers see the live contents
	 * rather than a snapshot.
	 */
	private final Map<String, Workstation> workstations = new ConcurrentHashMap<String, Workstation>();
	/**
	 * The default callback only records workstations here. start replaces it.
	 */
	private DiscoveryCallback listener = new LoggingListener(this);
	/**
	 * Probes are checked in the order addProbe added them.
	 */
	private final List<Probe> matchers = new ArrayList<Probe>();
	private boolean running = true;

	private Workstation createWorkstation(InetAddress address) {
		Workstation w = new Workstation();
		w.setAddress(address);
		w.setName(address.getHostAddress());
		return w;
	}

	public InetAddress getAddress() {
		return address;
	}

	@Override
	public void addProbe(Probe probe) {
		matchers.add(probe);
	}

	public synchronized void putWorkstation(Workstation w) {
		// Keyed by name, so a later workstation with the same name replaces the earlier entry.
		workstations.put(w.getName(), w);
	}

	public void beginDiscovery(InetAddress address) {
		// stop queues its StopTask on the old executor, which finishes independently; only after
		// that is the field replaced by a new executor that runs doDiscover for this address.
		stop();
		this.address = address;
		executor = Executors.newSingleThreadExecutor();
		executor.execute(new StartTask(this, address));
	}

	@Override
	public void start(InetAddress address, DiscoveryCallback clientListener) {
		Preconditions.checkNotNull(address);
		Preconditions.checkNotNull(clientListener);
		LOG.debug("Starting discovery: " + address);
		this.listener = clientListener;
		beginDiscovery(address);
		// refresh runs after beginDiscovery, so its RefreshTask is queued behind the StartTask on
		// the same new executor.
		refresh();
	}

	protected abstract void doDiscover(InetAddress hostAddress);

	@Override
	public void setActive(boolean active) {
		this.running = active;
	}

	public DiscoveryCallback getListener() {
		return listener;
	}

	public void removeWorkstation(Workstation w) {
		workstations.remove(w.getName());
	}

	
	

	@Override
	public void probeHost(InetAddress ia) {
		for(Probe matcher: matchers) {
			// Each matching probe produces its own workstation and record, so an address matched
			// by two probes is reported twice, once per probe port.
			if(matcher.isReachable(ia)) {
				Workstation workstation = createWorkstation(ia);
				// This goes through getListener, so before start it reaches the LoggingListener,
				// which stores the workstation in this object's map.
				getListener().onWorkstationAdded(workstation);
				HostRecord rec = new HostRecord(workstation.getAddress().getHostAddress(), workstation.getName(), matcher.getPort());
				matcher.getListener().onChanged(rec);
			}
		}
	}


	public Map<String, Workstation> getWorkstations() {
		return workstations;
	}

	public void refresh() {
		// Does nothing before beginDiscovery has created an executor, or after stop has shut it
		// down.
		if (isRunning()) {
			if (executor != null && !executor.isShutdown()) {
				executor.execute(new RefreshTask(this));
			}
		}
	}

	protected abstract void doRefresh();

	@Override
	public void stop() {
		if (executor != null && !executor.isShutdown()) {
			// Normally doStop runs on the worker thread after any tasks already queued, and
			// shutdown lets that queue drain.
			try {
				executor.execute(new StopTask(this));
				executor.shutdown();
			} catch (RejectedExecutionException e) {
				LOG.debug("Failed to shutdown discovery async. shutting down sync.", e);
				// If the executor rejects the task, shutdownNow drops pending tasks and the stop
				// runs on the caller's thread instead.
				executor.shutdownNow();
				doStop();
				address = null;
			}
		}
	}

	protected abstract void doStop();
}
