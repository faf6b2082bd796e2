/*
 * Callbacks for host records that appear, disappear, or are seen again while discovery runs.
 */
package com.eldenex.discovery;

import com.eldenex.client.model.HostRecord;

public interface ClientListener {

	void onAdded(HostRecord rec);
	void onRemoved(HostRecord rec);
	void onChanged(HostRecord rec);
}
