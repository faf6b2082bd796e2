/*
 * Callbacks a discovery client uses to report its start, errors, and workstations joining or
 * leaving.
 */
package com.eldenex.net.discovery;

import com.eldenex.net.workstation.Workstation;

public interface DiscoveryCallback {

	public void onStarted();

	public void onError(Exception e);

	public void onWorkstationAdded(Workstation workstation);

	public void onWorkstationRemoved(Workstation workstation);

}
