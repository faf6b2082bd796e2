/*
 * Contract for a host and port that discovery tracks per workstation and can re-check for
 * reachability.
 */
package com.eldenex.client;

public interface Endpoint {

  boolean isReachable();

  String getHost();

  int getPort();
}
