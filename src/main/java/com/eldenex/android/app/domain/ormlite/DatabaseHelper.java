/*
 * Opens app.db through ORMLite at schema version 5. A fresh install gets the host, command and
 * execution tables; older versions are migrated step by step in onUpgrade. One DAO per entity is
 * built on first request and then cached. oldVersion records where the schema started this
 * session: 1 after onCreate, or the stored version after onUpgrade.
 */
package com.eldenex.android.app.domain.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.eldenex.android.app.domain.Command;
import com.eldenex.android.app.domain.Execution;
import com.eldenex.android.app.domain.Host;

import java.sql.SQLException;
import java.util.List;

import org.alvanex.Logger;
import org.alvanex.LoggerFactory;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final Logger LOG = LoggerFactory.getLogger(DatabaseHelper.class);

	public static final int DATABASE_VERSION = 5;
	private static final String DATABASE_NAME = "app.db";

	private HostDao hostDao;
	private ExecutionDao executionsDao;
	private CommandDao commandDao;
	private int oldVersion;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Built on first call and reused. If the constructor throws SQLException, the field stays null
	 * and the next call retries.
	 */
	public CommandDao getCommandDao() throws SQLException {
		if (commandDao == null) {
			commandDao = new CommandDao(getConnectionSource(), Command.class);
		}
		return commandDao;
	}

	public ExecutionDao getExecutionDao() throws SQLException {
		if (executionsDao == null) {
			executionsDao = new ExecutionDao(getConnectionSource(), Execution.class);
		}
		return executionsDao;
	}

	public HostDao getHostDao() throws SQLException {
		if (hostDao == null) {
			hostDao = new HostDao(getConnectionSource(), Host.class);
		}
		return hostDao;
	}

	/**
	 * Zero means neither onCreate nor onUpgrade ran, for example when the database is already
	 * current, so 5 is reported. After an upgrade from 3 it reports 3.
	 */
	public int getOldVersion() {
		return oldVersion == 0 ? DATABASE_VERSION : oldVersion;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			/**
			 * assume version 1
			 */
			this.oldVersion = 1;
			// An SQLException stops the remaining creates and is only logged.
			TableUtils.createTable(connectionSource, Host.class);
			TableUtils.createTable(connectionSource, Command.class);
			TableUtils.createTable(connectionSource, Execution.class);
		} catch (SQLException e) {
			LOG.info("Could not create new table for Recording", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Recorded before any step runs, so getOldVersion reflects the source version even if a
		// step fails.
		this.oldVersion = oldVersion;
		LOG.debug("onUpgrade");
		try {
			// Each step runs when the stored version predates it. Going from 1 to 5 runs the first
			// two, whose command table already has the name column; going from 4 to 5 runs only
			// the last.
			if (newVersion >= 2 && oldVersion == 1) {
				TableUtils.createTable(connectionSource, Command.class);
			}
			if (newVersion >= 3 && oldVersion <= 2) {
				TableUtils.createTable(connectionSource, Execution.class);
			}

			if (newVersion >= 5 && oldVersion >= 2 && oldVersion <= 4) {
				// Adds the column in place. The loop then copies each row's command text into it,
				// as Command.newInstance does for new rows.
				getCommandDao().executeRaw("ALTER TABLE `command` ADD COLUMN name VARCHAR;");
				List<Command> commands = getCommandDao().queryForAll();
				for (Command command : commands) {
					command.setName(command.getCommand());
					getCommandDao().update(command);
				}
			}

		} catch (SQLException e) {
			// Failures are only logged. onUpgrade still returns normally, so SQLiteOpenHelper
			// records the new version.
			LOG.info("Failed to read default data", e);
		}

	}

	public void setOldVersion(int oldVersion) {
		this.oldVersion = oldVersion;
	}

}
