/*
 * Seeds the default commands into an empty command table during a database upgrade, as a Callable
 * run inside the DAO's batch. Each inserted row reports its index back to the owning
 * DatabaseSeedTask so the progress bar advances.
 */
package com.eldenex.android.app.fragment;

import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.domain.ormlite.CommandDao;

import java.sql.SQLException;
import java.util.concurrent.Callable;

class CommandSeedCallable implements Callable {

	final DatabaseSeedTask task;
	final CommandDao commandDao;

	CommandSeedCallable(final DatabaseSeedTask pDatabaseSeedTask, final CommandDao pCommandDao) {
		task = pDatabaseSeedTask;
		commandDao = pCommandDao;
	}

	/**
	 * Inserts only when the stored old version is below 5 and the table is empty, so existing user
	 * commands are never duplicated; with 10 defaults, progress goes 0 through 9.
	 */
	public Void seedDefaultCommands() throws SQLException {
		if (task.databaseHelper.getOldVersion() < 5) {
			if (commandDao.countOf() <= 0) {
				int i=0;
				for (final Command command : BaseSetupFragment.commands) {
					commandDao.create(command);
					task.reportProgress(i++);
				}
			}
		}
		// Runs on every path, so a later run skips seeding even if nothing was inserted.
		task.databaseHelper.setOldVersion(5);
		return null;
	}

	@Override
	public Object call() throws SQLException {
		return seedDefaultCommands();
	}
}
