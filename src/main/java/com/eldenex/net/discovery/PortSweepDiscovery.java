/*
 * Finds hosts by sweeping every address of the /24 around the client's address on a pool of ten
 * threads, each address run as a HostProbeTask that calls probeHost. doDiscover creates the pool
 * if needed and schedules SweepRefreshTask every 120 seconds after an initial 120-second delay.
 * doStop shuts down both executors, which drops any probes still queued.
 */
package com.eldenex.net.discovery;

import com.eldenex.discovery.DiscoveryClient;

import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public class PortSweepDiscovery extends DiscoveryClient implements PortSweepClient {

	/**
	 * Package-visible so that HostProbeTask logs through it.
	 */
	static final Logger log = LoggerFactory.getLogger(PortSweepDiscovery.class);

	private ScheduledExecutorService refreshExecutor;
	private ExecutorService sweepExecutor;

	private void scheduleRefresh() {
		log.debug("Schedule autorefresh");
		refreshExecutor = Executors.newSingleThreadScheduledExecutor();
		refreshExecutor.scheduleAtFixedRate(new SweepRefreshTask(this), 120, 120, TimeUnit.SECONDS);
	}

	@Override
	protected void doDiscover(InetAddress ip) {
		if (sweepExecutor == null || sweepExecutor.isShutdown()) {
			// A live pool is reused, and a shut-down pool is replaced because it rejects new
			// tasks.
			sweepExecutor = Executors.newFixedThreadPool(10);
		}
		scheduleRefresh();
	}

	@Override
	protected void doRefresh() {
		// Nothing is probed while no address is set.
		if (getAddress() != null && getAddress().getAddress() != null) {
			ByteBuffer ip = ByteBuffer.wrap(getAddress().getAddress());
			ByteBuffer netmask = ByteBuffer.wrap(new byte[] { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0x00 });
			int ipInt = ip.getInt();
			int netmaskInt = netmask.getInt();
			int range = ipInt & netmaskInt;
			// iterate over all ips
			for (int i = 1; i < 256; i++) {
				// probe each host of the subnet
				sweepExecutor.execute(new HostProbeTask(this, range + i));
			}
		}
	}

	@Override
	protected void doStop() {
		log.debug("stop portsweep discovery client");
		if (sweepExecutor != null && !sweepExecutor.isShutdown()) {
			// shutdownNow interrupts running probes and returns the queued ones that never
			// started.
			List<Runnable> clients = sweepExecutor.shutdownNow();
			log.debug("PORTSWEEP: Ignored " + clients.size() + "clients");
		}
		if (refreshExecutor != null && !refreshExecutor.isShutdown()) {
			refreshExecutor.shutdownNow();
		}
	}

	@Override
	public boolean isRunning() {
		return true;
	}
}
