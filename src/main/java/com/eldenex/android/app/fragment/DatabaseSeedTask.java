/*
 * Seeds the database in the background and then decides which setup screen state to show.
 * doInBackground runs CommandSeedCallable in a batch, which reports progress through
 * reportProgress. onPostExecute starts the demo flow when no hosts exist, otherwise shows a
 * finished bar and start button.
 */
package com.eldenex.android.app.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.eldenex.android.app.domain.ormlite.CommandDao;
import com.eldenex.android.app.domain.ormlite.DatabaseHelper;
import com.eldenex.android.app.service.SshService;

import java.sql.SQLException;

public final class DatabaseSeedTask extends AsyncTask<Void, Integer, Void> {

	final BaseSetupFragment setupFragment;
	/**
	 * Obtained from OpenHelperManager in the constructor and released in onPostExecute; each
	 * acquire must be matched by that release.
	 */
	DatabaseHelper databaseHelper;

	public DatabaseSeedTask(final BaseSetupFragment pSetupFragment) {
		super();
		setupFragment = pSetupFragment;
		databaseHelper = OpenHelperManager.getHelper(setupFragment.getActivity(), DatabaseHelper.class);
	}

	@Override
	protected Void doInBackground(final Void... params) {
		try {
			final CommandDao dao = databaseHelper.getCommandDao();
			// The batch wraps all default inserts in one database transaction-style batch.
			dao.callBatchTasks(new CommandSeedCallable(this, dao));
		} catch (final SQLException e) {
		}
		return null;
	}

	// lets the seeding callable report progress from outside this task
	void reportProgress(final Integer... values) {
		publishProgress(values);
	}

	@Override
	protected void onPostExecute(final Void result) {
		try {
			// With no hosts and the fragment still attached, it asks the service to run its setup
			// action and hands progress over to DemoProgressTask.
			if ((databaseHelper.getHostDao().countOf() == 0) && (setupFragment.getActivity() != null)) {
				final Intent intent = new Intent(setupFragment.getActivity(), SshService.class);
				intent.setAction("com.eldenex.android.sshutdownDiScO");
				setupFragment.getActivity().startService(intent);
				new DemoProgressTask(setupFragment).execute((Void) null);
			} else {
				setupFragment.progressBar.setVisibility(View.VISIBLE);
				setupFragment.startButton.setVisibility(View.VISIBLE);
				setupFragment.statusText.setVisibility(View.GONE);
				setupFragment.progressBar.setProgress(setupFragment.progressBar.getMax());
			}
		} catch (final SQLException e) {
		}
		// Released after either branch so the helper count taken in the constructor is balanced.
		OpenHelperManager.releaseHelper();
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(final Integer... values) {
		setupFragment.progressBar.setVisibility(View.VISIBLE);
		// Only the first value is used; the seeding callable publishes one index at a time.
		setupFragment.progressBar.setProgress(values[0]);
		super.onProgressUpdate(values);
	}
}
