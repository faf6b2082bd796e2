/*
 * Turns JmDNS events for one service type into workstation updates on a MulticastDiscovery. An
 * added service only triggers a getServiceInfo call; the workstation is recorded and announced
 * when the service resolves with an IPv4 address. A removal drops the entry by service name and is
 * announced only if an entry was present. The discovery's workstation map, keyed by service name,
 * is the state shared with the discovery.
 */
package com.eldenex.net.discovery;

import com.eldenex.java.commons.validation.Preconditions;
import com.eldenex.net.workstation.Workstation;

import java.net.Inet4Address;

import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

class ServiceChangeListener implements ServiceListener {

	final MulticastDiscovery discovery;
	Logger log;
	private final String serviceType;

	public ServiceChangeListener(MulticastDiscovery discovery, String serviceType) {
		this.discovery = discovery;
		this.log = LoggerFactory.getLogger(ServiceChangeListener.class);
		this.serviceType = serviceType;
	}

	private Workstation toWorkstation(ServiceInfo info) {
		Preconditions.checkNotNull(info);
		String name = info.getName();
		// Only the first IPv4 address is kept; serviceResolved checks that at least one exists
		// before calling this.
		Inet4Address address = info.getInet4Addresses()[0];
		return new Workstation().setName(name).setAddress(address);
	}

	@Override
	public void serviceAdded(ServiceEvent event) {
		log.debug("jmDNS - Service added: " + event.getInfo());
		// The call is made to have JmDNS resolve the service, and the returned info is discarded;
		// the workstation is added later in serviceResolved.
		discovery.jmDNS.getServiceInfo(serviceType, event.getInfo().getName());
	}

	@Override
	public void serviceRemoved(ServiceEvent event) {
		log.debug("jmDNS - Service removed: " + event.getInfo());
		// Map remove returns the previous entry, or null if the name was never resolved.
		Workstation removed = discovery.getWorkstations().remove(event.getInfo().getName());
		if (removed != null) {
			log.info("jmDNS - Broadcasting removed workstation: " + removed);
			discovery.getListener().onWorkstationRemoved(removed);
		} else {
			log.warn("jmDNS - Failed to remove workstaion: " + removed);
		}
	}

	@Override
	public void serviceResolved(ServiceEvent event) {
		log.debug("jmDNS - Service resolved: " + event.getInfo());
		// Services that resolve without any IPv4 address are logged and ignored.
		if (event.getInfo().getInet4Addresses().length > 0) {
			Workstation workstation = toWorkstation(event.getInfo());
			// put returns the previous value, so onWorkstationAdded fires only for a name seen for
			// the first time; re-resolving a known name replaces the entry without another
			// callback, even if the address changed.
			if (discovery.getWorkstations().put(event.getInfo().getName(), workstation) == null) {
				log.info("jmDNS - new workstation: " + workstation);
				discovery.getListener().onWorkstationAdded(workstation);
			}
		} else {
			log.error("jmDNS - No IP address resolved: " + event.getInfo());
		}
	}
}
