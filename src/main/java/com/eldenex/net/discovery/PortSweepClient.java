/*
 * Interface with no members of its own, marking a DiscoveryListener as the port-sweep client.
 */
package com.eldenex.net.discovery;

public interface PortSweepClient extends DiscoveryListener {

}
