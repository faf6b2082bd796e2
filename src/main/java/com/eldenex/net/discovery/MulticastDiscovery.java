/*
 * Discovers workstations over multicast DNS with JmDNS. doDiscover closes any earlier JmDNS
 * instance, creates one bound to the given address, schedules refreshCount one-shot RefreshTasks
 * and reports onStarted; if creation fails, it reports onError and schedules nothing. doRefresh
 * swaps in a fresh LocalServiceListener, whose events become workstation callbacks. doStop cancels
 * pending refreshes, removes the listener and closes JmDNS. isRunning is true while a JmDNS
 * instance exists.
 */
package com.eldenex.net.discovery;

import com.eldenex.java.commons.validation.Preconditions;
import com.eldenex.discovery.DiscoveryClient;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceListener;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

/**
 * Discovers workstations on the local network using multicast DNS.
 * 
 */
public class MulticastDiscovery extends DiscoveryClient implements MulticastDiscoveryClient {

	private static final Logger log = LoggerFactory.getLogger(MulticastDiscovery.class);
	private ScheduledExecutorService refreshExecutor;
	private int refreshIntervalMs = 1000;
	private int refreshCount = 4;
	/**
	 * Package-visible because ServiceChangeListener calls getServiceInfo on it.
	 */
	JmDNS jmDNS;
	private ServiceListener serviceListener;

	private void scheduleRefreshes() {
		log.debug("Schedule autorefresh");
		refreshExecutor = Executors.newSingleThreadScheduledExecutor();
		for (int i = 1; i <= refreshCount; i++) {
			// Delays grow linearly: with the defaults the refreshes fire at 1000, 2000, 3000 and
			// 4000 ms, and then stop.
			refreshExecutor.schedule(new RefreshTask(this), refreshIntervalMs * i, TimeUnit.MILLISECONDS);
		}
	}

	private void unregisterListener() {
		if (jmDNS != null && serviceListener != null) {
			jmDNS.removeServiceListener("_workstation._tcp.local.", serviceListener);
			// Cleared so that a later refresh or stop does not remove the same listener twice.
			serviceListener = null;
		}
	}

	@Override
	protected void doDiscover(InetAddress ip) {
		Preconditions.checkNotNull(ip);
		// Closes any instance from an earlier discover so that only one JmDNS stays open.
		stopMulticast();
		try {
			jmDNS = JmDNS.create(ip);
		} catch (IOException e) {
			log.info("jmDNS setup failed", e);
			getListener().onError(e);
			// Returning here skips the refresh schedule and onStarted, so listeners see only the
			// error.
			return;
		}
		log.info("Multicast created");
		scheduleRefreshes();
		getListener().onStarted();
	}

	@Override
	protected void doRefresh() {
		if (jmDNS != null) {
			// The old listener is removed before the new one is added, so two listeners never
			// deliver duplicate events.
			unregisterListener();
			serviceListener = new LocalServiceListener(this);
			jmDNS.addServiceListener("_workstation._tcp.local.", serviceListener);
		}
	}

	@Override
	protected void doStop() {
		log.debug("stop multicast discovery client");
		// shutdownNow cancels refreshes that have not yet run.
		if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
			refreshExecutor.shutdownNow();
		}
		unregisterListener();
		stopMulticast();
	}

	@Override
	public boolean isRunning() {
		return jmDNS != null;
	}

	protected void stopMulticast() {
		try {
			if (jmDNS != null) {
				jmDNS.close();
				// Cleared only after close succeeds; if close throws, jmDNS stays set and
				// isRunning keeps returning true.
				jmDNS = null;
				log.info("Multicast stopped");
			}
		} catch (IOException e) {
			getListener().onError(e);
		}
	}

}
