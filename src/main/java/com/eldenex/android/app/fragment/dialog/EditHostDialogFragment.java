/*
 * Dialog for creating or editing a host. The form holder fills its fields from the host, offers
 * key files and scanned workstations in spinners, and the OK listener copies the fields back and
 * saves. The spinner listeners write directly into the host or into the form fields.
 */
package com.eldenex.android.app.fragment.dialog;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.eldenex.android.app.domain.Host;
import com.eldenex.android.app.domain.ormlite.DatabaseHelper;
import com.eldenex.android.sshutdowndemo.R;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

/**
 * A fragment for editing a host.
 */
public class EditHostDialogFragment extends IconDialogFragment {

	@SuppressWarnings("hiding")
	static final Logger log = LoggerFactory.getLogger(EditHostDialogFragment.class.getName());

	/**
	 * A null host keeps the new empty Host the field starts with.
	 */
	public static EditHostDialogFragment newInstance(Host host) {
		EditHostDialogFragment form = new EditHostDialogFragment();

		if (host != null)
			form.setHost(host);
		return form;
	}

	/**
	 * OrmLite database helper.
	 */
	DatabaseHelper databaseHelper;

	/***
	 * The current host to edit.
	 */
	Host host = new Host();

	/**
	 * A holder for the form view elements.
	 */
	final HostFormHolder form = new HostFormHolder(this);

	@Override
	protected Dialog buildDialog(View view, Builder builder) {
		form.bindViews(view);
		// The base call adds a plain OK button, which the next call replaces with one that saves.
		super.buildDialog(view, builder);

		// apply
		builder.setPositiveButton(getString(android.R.string.ok), new SaveHostListener(this));

		// cancel
		builder.setNegativeButton(getString(android.R.string.cancel), null);

		return builder.create();
	}

	public void setHost(Host host) {
		this.host = host;
	}

	@Override
	protected int getMessageResId() {
		return 0;
	}

	@Override
	protected int getTitleResId() {
		return R.string.dialog_add_host_title;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_edit_host;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// populateWorkstations needs the spinners bound in buildDialog, which runs from
		// onCreateDialog before onActivityCreated; it also needs the helper set just above.
		databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		form.populateWorkstations();

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Releases the helper acquired in onActivityCreated.
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}
}
