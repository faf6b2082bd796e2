/*
 * Fills the host form's name and address fields from the workstation chosen in the spinner, and
 * the user can still edit them before saving.
 */
package com.eldenex.android.app.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.eldenex.net.workstation.Workstation;

/**
 * Workstation spinner item select listener that sets name and address fields.
 */
class WorkstationSpinnerListener implements OnItemSelectedListener {

	final HostFormHolder formHolder;

	WorkstationSpinnerListener(HostFormHolder hostFormHolder) {
		formHolder = hostFormHolder;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Workstation ws = (Workstation) parent.getAdapter().getItem(position);
		formHolder.nameEdit.setText(ws.getName());
		// Choosing an item overwrites any name or address already typed, and SaveHostListener
		// saves the fields as they stand when OK is pressed.
		formHolder.addressEdit.setText(ws.getAddress().getHostAddress());
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
