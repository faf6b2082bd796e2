/*
 * Serializable host, name and port record that discovery code builds and passes to ClientListener
 * callbacks.
 */
package com.eldenex.client.model;

import com.eldenex.base.BaseEntity;

import java.io.Serializable;

public class HostRecord extends BaseEntity<Integer> implements Serializable {

	private String host;
	private String name;
	/**
	 * Boxed, so the no-arg constructor leaves it null until setPort is called; the three-argument
	 * constructor autoboxes its int.
	 */
	private Integer port;
	
	/**
	 * VlcDiscovery.createRecord uses this constructor and then fills every field through the
	 * setters.
	 */
	public HostRecord() {}

	public HostRecord(String host, String name, int port) {
		this.host = host;
		this.name = name;
		this.port = port;
	}

	public String getName() {
		return name;
	}

	public void setPort(Integer port) {
		this.port = port;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Integer getPort() {
		return port;
	}
	
	
}
