/*
 * Keeps a list of workstations and, once started, probes each one every second for an endpoint,
 * tracking live endpoints in a map and reporting them to a ClientListener. start stores the
 * listener, resets all state and starts the threads. A one-thread scheduler runs ProbeTask at a
 * fixed rate, and ProbeTask hands the work to a three-thread executor. A separate scheduler turns
 * notifications back on after 4000 ms. Workstations arrive through addWorkstation and
 * removeWorkstation, and subclasses decide through createEndpoint what an endpoint is.
 */
package com.eldenex.discovery;

import com.eldenex.client.Endpoint;
import com.eldenex.client.model.HostRecord;
import com.eldenex.net.workstation.Workstation;
import com.eldenex.java.commons.validation.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public abstract class VlcDiscovery {

	final static Logger LOG = LoggerFactory.getLogger(VlcDiscovery.class);
	private ScheduledExecutorService scheduler;
	ExecutorService executor;
	ClientListener listener;
	/**
	 * Period between ProbeTask runs; the first run starts with no delay.
	 */
	private final int intervalMillis = 1000;
	/**
	 * A Vector, so listener threads and ProbeTask can add, remove and copy it under the Vector's
	 * own lock.
	 */
	final Vector<Workstation> workstations;
	final Map<String, Endpoint> clients;

	/**
	 * False from reset until ResumeTask runs, so hosts found in the first 4000 ms after start are
	 * stored but not reported.
	 */
	boolean notificationsEnabled;
	protected int port;
	/**
	 * When false, startThreads schedules no ProbeTask, and MulticastDiscovery starts its sources
	 * inactive.
	 */
	boolean probingEnabled;
	

	public VlcDiscovery() {
		workstations = new Vector<Workstation>();
		clients = Collections
				.synchronizedMap(new HashMap<String, Endpoint>());
		notificationsEnabled = true;
		port = 80;
		probingEnabled = true;
	}
	
	/**
	 * Host and port come from the endpoint; the name comes from the workstation.
	 */
	HostRecord createRecord(String name, Endpoint client) {
		HostRecord rec = new HostRecord();
		rec.setHost(client.getHost());
		rec.setPort(client.getPort());
		rec.setName(name);
		return rec;
	}

	private void reset() {
		LOG.trace("Vlc discovery reset");
		if (scheduler != null && !scheduler.isShutdown()) {
			// shutdownNow interrupts probes that are running; the fields are set to null so that
			// isRunning reports false afterwards.
			scheduler.shutdownNow();
			scheduler = null;
		}
		if (executor != null && !executor.isShutdown()) {
			executor.shutdownNow();
			executor = null;
		}
		// Because clients is emptied, every host found after a restart is treated as new again.
		clients.clear();
		notificationsEnabled = false;
	}

	private void startThreads() {
		scheduler = Executors.newScheduledThreadPool(1);
		executor = Executors.newFixedThreadPool(3);
		// Not held in a field. Its only task is the one-off ResumeTask 4000 ms later; shut down at
		// once, it still runs that task and then lets its thread end.
		ScheduledExecutorService singleScheduler = Executors
				.newSingleThreadScheduledExecutor();
		singleScheduler.schedule(new ResumeTask(this), 4000,
				TimeUnit.MILLISECONDS);
		singleScheduler.shutdown();
		// Without probing the scheduler still exists but stays idle, so isRunning still returns
		// true.
		if(probingEnabled) {
			scheduler.scheduleAtFixedRate(new ProbeTask(this), 0, intervalMillis,
							TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * @return the listener
	 */
	public ClientListener getListener() {
		return listener;
	}
	
	
	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	public void start(ClientListener clientListener) {
		Preconditions.checkNotNull(clientListener);
		LOG.trace("Starting vlc discovery");
		this.listener = clientListener;
		reset();
		startThreads();
	}

	public synchronized void addWorkstation(Workstation workstation) {
		boolean exists = false;
		for (Workstation w : workstations) {
			if (w.getAddress().equals(workstation.getAddress())) {
				exists = true;
				if (w.getAddress().getHostAddress().equals(w.getName())) {
					w.setName(workstation.getName());
				}
			}
		}
		// Only addresses not already present are added, so the same host reported by both sources
		// ends up as one entry.
		if (!exists) {
			workstations.add(workstation);
		}
	}

	/**
	 * @return the workstations
	 */
	public Vector<Workstation> getWorkstations() {
		return workstations;
	}

	public void removeWorkstation(Workstation w) {
		workstations.remove(w);
	}

	protected abstract Endpoint createEndpoint(Workstation workstation);

	/**
	 * True from startThreads until reset; depends only on the scheduler.
	 */
	public boolean isRunning() {
		return scheduler != null;
	}

	public void stop() {
		reset();
	}
}
