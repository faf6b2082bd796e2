/*
 * Writes the path of the key file chosen in the host form into the host being edited.
 */
package com.eldenex.android.app.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import java.io.File;

/**
 * Key file spinner item select listener.
 */
class KeySpinnerListener implements OnItemSelectedListener {

	final HostFormHolder formHolder;

	KeySpinnerListener(HostFormHolder hostFormHolder) {
		formHolder = hostFormHolder;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		File key = (File) parent.getAdapter().getItem(position);
		// Choosing the empty-path entry at index 0 stores an empty key.
		formHolder.fragment.host.setKey(key.getPath());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Losing the selection also stores an empty key.
		formHolder.fragment.host.setKey("");
	}

}
