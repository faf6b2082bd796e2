/*
 * Interface with no members of its own, marking a DiscoveryListener as the multicast DNS client.
 */
package com.eldenex.net.discovery;

public interface MulticastDiscoveryClient extends DiscoveryListener {

}
