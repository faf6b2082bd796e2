/*
 * Loads the host chosen in the command form's spinner into the edit command fragment's host field,
 * which SaveCommandListener later attaches to the command.
 */
package com.eldenex.android.app.fragment.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.eldenex.android.app.domain.ormlite.HostDao;

import java.sql.SQLException;

/**
 * Host spinner item select listener that loads the selected host.
 */
class HostSpinnerListener implements OnItemSelectedListener {

	final CommandFormHolder formHolder;

	HostSpinnerListener(CommandFormHolder commandFormHolder) {
		formHolder = commandFormHolder;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			HostDao hostDao = formHolder.fragment.databaseHelper.getHostDao();
			// The cursor row id is used as the host's primary key; if the query fails, the error
			// is logged and the previous host is kept.
			formHolder.fragment.host = hostDao.queryForId((int) id);
		}
		catch (SQLException e) {
			EditCommandDialogFragment.log.info("Failed to read host", e);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
