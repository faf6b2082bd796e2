/*
 * Empty serializable base class, generic in an identifier type; HostRecord extends it.
 */
package com.eldenex.base;

import java.io.Serializable;

public class BaseEntity<ID> implements Serializable {
}
