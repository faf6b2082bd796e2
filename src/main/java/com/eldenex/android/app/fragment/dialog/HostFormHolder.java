/*
 * Holds the host form's views and moves the host's values into them. bindViews fills the text
 * fields, showing empty text for null values and 22 for a missing port, and offers the files found
 * in the .ssh folder of external storage. populateWorkstations, called later once the activity
 * exists, offers workstations from the SSH service's scanner, but only when the host has no
 * address yet. Choices flow back through KeySpinnerListener into the host and through
 * WorkstationSpinnerListener into the name and address fields.
 */
package com.eldenex.android.app.fragment.dialog;

import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.eldenex.android.app.activity.Main;
import com.eldenex.android.sshutdowndemo.R;
import com.eldenex.net.workstation.Workstation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.brisarex.lang.text.StringSupport;

/**
 * A holder for the elements of a host form.
 */
class HostFormHolder {

	/**
	 * The host name edit field
	 */
	EditText nameEdit;

	/**
	 * The host address edit field
	 */
	EditText addressEdit;

	/**
	 * The host ssh port edit field.
	 */
	EditText portEdit;

	/**
	 * The host ssh user name edit field.
	 */
	EditText usernameEdit;

	/**
	 * The host ssh password edit field.
	 */
	EditText passwordEdit;

	/**
	 * The workstation spinner.
	 */
	private Spinner workstationSpinner;

	/**
	 * The key file spinner.
	 */
	private Spinner keySpinner;

	/**
	 * Owner of the host being edited; the listeners reach the host and the activity through this
	 * field.
	 */
	final EditHostDialogFragment fragment;

	HostFormHolder(EditHostDialogFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Binds the form views to this instance's fields.
	 * 
	 * @param view
	 *            The form view.
	 */
	final void bindViews(View view) {
		nameEdit = (EditText) view.findViewById(R.id.name_edit);
		addressEdit = (EditText) view.findViewById(R.id.address_edit);
		portEdit = (EditText) view.findViewById(R.id.port_edit);
		usernameEdit = (EditText) view.findViewById(R.id.txt_username);
		passwordEdit = (EditText) view.findViewById(R.id.txt_password);
		workstationSpinner = (Spinner) view.findViewById(R.id.spin_workstation);
		keySpinner = (Spinner) view.findViewById(R.id.spin_keys);

		nameEdit.setText(fragment.host.getName() != null ? fragment.host.getName() : "");
		addressEdit.setText(fragment.host.getHost() != null ? fragment.host.getHost() : "");
		// An unset port shows as 22, the same default SaveHostListener uses when the field cannot
		// be parsed.
		portEdit.setText((fragment.host.getPort() != null ? fragment.host.getPort() : 22) + "");
		passwordEdit.setText(fragment.host.getPassword() != null ? fragment.host.getPassword() : "");
		usernameEdit.setText(fragment.host.getUser() != null ? fragment.host.getUser() : "");

		List<File> keyFiles = new ArrayList<File>();
		// Index 0 holds a file with an empty path, so choosing it stores an empty key.
		keyFiles.add(new File(""));

		File dir = new File(Environment.getExternalStorageDirectory() + "/.ssh");
		// The prompt resource is a format string, and its placeholder receives the directory path.
		keySpinner.setPrompt(String.format(keySpinner.getPrompt().toString(), dir.getPath()));
		boolean dataAvailable = false;
		// Every entry the directory lists is offered, whatever kind of file it is.
		if (dir.exists() && dir.isDirectory() && dir.listFiles() != null) {
			for (File f : dir.listFiles()) {
				keyFiles.add(f);
				dataAvailable = true;
			}
		}

		// When no file is found, the spinner gets no adapter and no listener, so the host's key is
		// left as it was.
		if (dataAvailable) {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			ArrayAdapter<File> adapter = new ArrayAdapter<File>(fragment.getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1, keyFiles
				.toArray(new File[0]));
			keySpinner.setAdapter(adapter);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// The loop starts at 1 to skip the empty entry; if no path matches the host's key, the
			// default first item stays selected.
			for (int i = 1; i < keyFiles.size(); ++i)
				if (keyFiles.get(i).getPath().equals(fragment.host.getKey()))
					keySpinner.setSelection(i);
			keySpinner.setOnItemSelectedListener(new KeySpinnerListener(this));
		}
	}

	public void populateWorkstations() {
		// The spinner is hidden when the host already has an address, when no SSH service is
		// available, or when the scanner has found no workstations.
		if (StringSupport.isNotEmpty(fragment.host.getHost()) || Main.getSshService(fragment.getActivity()) == null
			|| Main.getSshService(fragment.getActivity()).getWorkstationScanner().getWorkstations().isEmpty())
			workstationSpinner.setVisibility(View.GONE);
		else {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			ArrayAdapter<Workstation> adapter = new ArrayAdapter<Workstation>(fragment.getActivity(), android.R.layout.simple_spinner_item, android.R.id.text1,
				Main.getSshService(fragment.getActivity()).getWorkstationScanner().getWorkstations().toArray(new Workstation[0]));
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			workstationSpinner.setAdapter(adapter);
			workstationSpinner.setOnItemSelectedListener(new WorkstationSpinnerListener(this));
		}
	}

}
