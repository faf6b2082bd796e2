/*
 * Loads the list of a query in the background and keeps the last list it got. Each start hands
 * that list over again, and reloads when the content has changed or no list is held. Nothing here
 * registers an observer, so a reload after a change needs onContentChanged to be called from
 * outside.
 */
package com.j256.ormlite.android.support.extras;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;
import java.util.List;

/**
 * Loads the rows of a prepared query as a list in the background.
 */
public class OrmliteListLoader<T> extends AsyncTaskLoader<List<T>> {

	private final AndroidBaseDaoImpl<T> dao;
	private final PreparedQuery<T> query;
	private List<T> results;

	public OrmliteListLoader(Context context, AndroidBaseDaoImpl<T> dao, PreparedQuery<T> query) {
		super(context);
		this.dao = dao;
		this.query = query;
	}

	@Override
	public List<T> loadInBackground() {
		try {
			return dao.query(query);
		} catch (SQLException e) {
			// A failed query gives null. Because results then stays null, each later start tries
			// the query again.
			return null;
		}
	}

	@Override
	public void deliverResult(List<T> data) {
		results = data;
		if (isStarted()) {
			super.deliverResult(data);
		}
	}

	@Override
	protected void onStartLoading() {
		if (results != null) {
			deliverResult(results);
		}
		if (takeContentChanged() || results == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		// Dropping the list makes the next start run a fresh query.
		results = null;
	}
}
