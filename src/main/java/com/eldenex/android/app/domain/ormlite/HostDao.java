/*
 * Typed ORMLite DAO for Host. DatabaseHelper.getHostDao creates it once and caches it, and every
 * query comes from AndroidBaseDaoImpl.
 */
package com.eldenex.android.app.domain.ormlite;

import com.j256.ormlite.android.support.extras.AndroidBaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.eldenex.android.app.domain.Host;

import java.sql.SQLException;

public class HostDao extends AndroidBaseDaoImpl<Host> {

	public HostDao(ConnectionSource connectionSource, Class<Host> dataClass) throws SQLException {
		super(connectionSource, dataClass);

	}

}
