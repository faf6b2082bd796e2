/*
 * Holds at most one current cursor. Any cursor it replaces, cancels or receives after a reset is
 * closed here, so a consumer must not close the cursors it is given. onStartLoading hands over the
 * cached cursor at once, and reloads only when the content changed or nothing is held.
 */
package com.j256.ormlite.android.support.extras;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.j256.ormlite.stmt.PreparedQuery;

import java.sql.SQLException;

/**
 * Loads the DAO's cursor for a prepared query in the background. The loader watches the cursor,
 * so it loads again when the cursor's notification URI is notified.
 */
public class OrmliteCursorLoader<T> extends AsyncTaskLoader<Cursor> {

	/**
	 * The observer calls onContentChanged, which forces a reload while started and otherwise marks
	 * the change for takeContentChanged.
	 */
	private final ForceLoadContentObserver observer = new ForceLoadContentObserver();
	private final AndroidBaseDaoImpl<T> dao;
	private final PreparedQuery<T> query;
	private Cursor cursor;

	public OrmliteCursorLoader(Context context, AndroidBaseDaoImpl<T> dao, PreparedQuery<T> query) {
		super(context);
		this.dao = dao;
		this.query = query;
	}

	@Override
	public Cursor loadInBackground() {
		Cursor result;
		try {
			result = dao.getCursor(query);
		} catch (SQLException e) {
			// A failed query yields null and is delivered like any result. Because no cursor is
			// then held, the next start tries again.
			return null;
		}
		// Fills the cursor window here, off the main thread.
		result.getCount();
		result.registerContentObserver(observer);
		return result;
	}

	@Override
	public void deliverResult(Cursor newCursor) {
		// A result that arrives after reset has no consumer, so it is closed here rather than
		// leaked.
		if (isReset()) {
			if (newCursor != null) {
				newCursor.close();
			}
			return;
		}
		Cursor oldCursor = cursor;
		cursor = newCursor;
		// While stopped, the cursor is only cached; it is handed over on the next start.
		if (isStarted()) {
			super.deliverResult(newCursor);
		}
		// The old cursor is closed only after the new one has been delivered, so the consumer
		// never holds a closed cursor. The identity check keeps a re-delivered cursor open.
		if (oldCursor != null && oldCursor != newCursor && !oldCursor.isClosed()) {
			oldCursor.close();
		}
	}

	@Override
	protected void onStartLoading() {
		if (cursor != null) {
			deliverResult(cursor);
		}
		// For example, after a stop during which the cursor's URI was notified, the cached cursor
		// shows first and a fresh query follows.
		if (takeContentChanged() || cursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor canceled) {
		if (canceled != null && !canceled.isClosed()) {
			canceled.close();
		}
	}

	@Override
	protected void onReset() {
		super.onReset();
		onStopLoading();
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		cursor = null;
	}
}
