package com.j256.ormlite.android.support.extras;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.Loader;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.StatementBuilder.StatementType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

/**
 * DAO with Integer ids that adds Android cursor and loader helpers on top of the base DAO.
 */
public abstract class AndroidBaseDaoImpl<T> extends BaseDaoImpl<T, Integer> {

	public AndroidBaseDaoImpl(ConnectionSource connectionSource, Class<T> type)
			throws SQLException {
		super(connectionSource, type);
	}
	
	
	public AndroidBaseDaoImpl(Class<T> type)
			throws SQLException {
		super(type);
	}


	public AndroidBaseDaoImpl(ConnectionSource connectionSource,
			DatabaseTableConfig<T> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * Return an Android Cursor iterator for our class by executing the prepared query.
	 * 
	 * <p>
	 * <b>WARNING:</b> you will need to close the cursor after you are finished with it.
	 * </p>
	 */
	public Cursor getCursor(PreparedQuery<T> preparedQuery) throws SQLException {
		// Compiled as a SELECT on the read-only connection. The cast holds only when the
		// connection source produces Android compiled statements.
		AndroidCompiledStatement compiledStatement =
			(AndroidCompiledStatement) preparedQuery.compile(connectionSource.getReadOnlyConnection(),
					StatementType.SELECT);
		Cursor cursor = compiledStatement.getCursor();
		// The id column's index is passed to the wrapper. getColumnIndex returns -1 when the query
		// does not select that column.
		int colIndex = cursor.getColumnIndex(getTableInfo().getIdField().getColumnName());
		return new NoIdCursorWrapper(cursor, colIndex);
	}

	/**
	 * Return an Android Loader.
	 */
	public Loader<List<T>> getResultSetLoader(Context context, PreparedQuery<T> preparedQuery) {
		// The loader keeps this DAO and runs the prepared query, delivering the rows as a List.
		return new OrmliteListLoader<T>(context, this, preparedQuery);
	}

	/**
	 * Return an Android Loader.
	 */
	public OrmliteCursorLoader<T> getSQLCursorLoader(Context context, PreparedQuery<T> preparedQuery) {
		return new OrmliteCursorLoader<T>(context, this, preparedQuery);
	}
}
