/*
 * Dialog for creating or editing a command. The form holder binds the command's values into the
 * views, a cursor loader fills the host spinner with every host in the database, and the OK
 * listener copies the form back and saves it. The database helper is acquired in
 * onActivityCreated, before the loader starts, and released in onDestroy. HostSpinnerListener
 * stores the chosen host in the host field, and SaveCommandListener reads it from there.
 */
package com.eldenex.android.app.fragment.dialog;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.support.extras.OrmliteCursorLoader;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.domain.Host;
import com.eldenex.android.app.domain.ormlite.DatabaseHelper;
import com.eldenex.android.app.domain.ormlite.HostDao;
import com.eldenex.android.sshutdowndemo.R;

import java.sql.SQLException;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

/**
 * A fragment for editing a command.
 */
public class EditCommandDialogFragment extends IconDialogFragment implements LoaderCallbacks<Cursor> {

	/**
	 * HostSpinnerListener and SaveCommandListener log their failures through this logger.
	 */
	@SuppressWarnings("hiding")
	static final Logger log = LoggerFactory.getLogger(EditCommandDialogFragment.class.getName());

	/**
	 * A null command keeps the new empty Command the field starts with, so the form opens blank.
	 */
	public static EditCommandDialogFragment newInstance(Command command) {
		EditCommandDialogFragment form = new EditCommandDialogFragment();

		if (command != null)
			form.setCommand(command);

		return form;
	}

	/**
	 * OrmLite database helper.
	 */
	DatabaseHelper databaseHelper;

	/***
	 * The current command to edit.
	 */
	Command command = new Command();

	/**
	 * A holder for the form view elements.
	 */
	final CommandFormHolder form = new CommandFormHolder(this);

	/**
	 * Set by HostSpinnerListener when a spinner item is chosen, and null until then.
	 */
	Host host = null;

	@Override
	protected Dialog buildDialog(View view, Builder builder) {
		form.bindViews(view);
		// The base call adds the message and a plain OK button; the OK button is then replaced
		// with one that saves.
		super.buildDialog(view, builder);

		// apply
		builder.setPositiveButton(getString(android.R.string.ok), new SaveCommandListener(this));

		// cancel
		builder.setNegativeButton(getString(android.R.string.cancel), null);

		return builder.create();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// If reading the host DAO throws a SQLException, the loader stays null and null is
		// returned.
		OrmliteCursorLoader<Host> loader = null;
		try {
			HostDao hostDao = databaseHelper.getHostDao();
			// A prepared query with no conditions selects every host.
			loader = new OrmliteCursorLoader<Host>(getActivity(), hostDao, hostDao.queryBuilder().prepare());
		}
		catch (SQLException e) {
		}
		return loader;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {

	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Registering the hosts URI lets this cursor be notified when SaveHostListener signals a
		// change there.
		cursor.setNotificationUri(getActivity().getContentResolver(), Host.CONTENT_URI);

		String[] projections = { "name" };
		int[] viewIds = new int[] { android.R.id.text1 };
		// SimpleCursorAdapter takes row ids from the cursor's _id column, and HostSpinnerListener
		// uses those ids as host ids.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_spinner_item, cursor, projections, viewIds, 0);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		form.hostSpinner.setAdapter(adapter);
	}

	public void setCommand(Command command) {
		this.command = command;
	}

	@Override
	protected int getMessageResId() {
		return 0;
	}

	@Override
	protected int getTitleResId() {
		return R.string.dialog_add_host_command;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_edit_command;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The helper must exist before initLoader, because onCreateLoader reads the host DAO from
		// it.
		databaseHelper = OpenHelperManager.getHelper(getActivity(), DatabaseHelper.class);
		getLoaderManager().initLoader(0, new Bundle(), this);
	}

	@Override
	public void onDestroy() {
		// Pairs with the getHelper call in onActivityCreated.
		OpenHelperManager.releaseHelper();
		super.onDestroy();
	}
}
