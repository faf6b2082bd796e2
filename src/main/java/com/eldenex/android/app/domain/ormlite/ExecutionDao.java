/*
 * Typed ORMLite DAO for Execution. DatabaseHelper.getExecutionDao creates it once and caches it,
 * and every query comes from AndroidBaseDaoImpl.
 */
package com.eldenex.android.app.domain.ormlite;

import com.j256.ormlite.android.support.extras.AndroidBaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.eldenex.android.app.domain.Execution;

import java.sql.SQLException;

public class ExecutionDao extends AndroidBaseDaoImpl<Execution> {

	public ExecutionDao(ConnectionSource connectionSource, Class<Execution> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

}
