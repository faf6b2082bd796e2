/*
 * Binder returned by the service's onBind, so clients in the same process can reach the SshService
 * instance directly and call its methods.
 */
package com.eldenex.android.app.service;

import android.os.Binder;

/**
 * Binder returning the service instance to its local clients.
 */
public class ServiceBinder extends Binder {
	final SshService service;
	public ServiceBinder (SshService service) {
		this.service = service;
	}
	public SshService getService() {
		// Return this instance of SshService so clients can call public methods
		return service;
	}
}
