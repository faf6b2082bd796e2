/*
 * Typed ORMLite DAO for Command. DatabaseHelper.getCommandDao creates it once and caches it, and
 * every query comes from AndroidBaseDaoImpl.
 */
package com.eldenex.android.app.domain.ormlite;

import com.j256.ormlite.android.support.extras.AndroidBaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.eldenex.android.app.domain.Command;

import java.sql.SQLException;

public class CommandDao extends AndroidBaseDaoImpl<Command> {

	public CommandDao(ConnectionSource connectionSource, Class<Command> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

}
