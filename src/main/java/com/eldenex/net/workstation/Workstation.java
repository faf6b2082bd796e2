/*
 * Serializable value for a discovered host, holding a name that defaults to empty and an address,
 * both set through chained setters. Equality and hashing use both fields with null checks, and
 * toString returns just the name.
 */
package com.eldenex.net.workstation;

import java.io.Serializable;
import java.net.InetAddress;

public class Workstation implements Serializable {

	private InetAddress address;
	/**
	 * The empty default keeps toString non-null unless setName(null) is called.
	 */
	private String name = "";

	public Workstation setName(String name) {
		this.name = name;
		return this;
	}

	public Workstation setAddress(InetAddress address) {
		this.address = address;
		return this;
	}

	public InetAddress getAddress() {
		return address;
	}

	public String getName() {
		return name;
	}

	/**
	 * Two workstations are equal when both the address and the name match, with two nulls counting
	 * as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing classes means an instance of a subclass never equals a plain Workstation.
		if (getClass() != obj.getClass())
			return false;
		Workstation other = (Workstation) obj;
		if (address == null) {
			if (other.address != null)
				return false;
		} else if (!address.equals(other.address))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The result is 31 * (31 + addressHash) + nameHash, with 0 standing in for each null
		// field, which stays consistent with equals.
		result = prime * result + ((address == null) ? 0 : address.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Log messages that concatenate a Workstation print only this name.
		return name;
	}
}
