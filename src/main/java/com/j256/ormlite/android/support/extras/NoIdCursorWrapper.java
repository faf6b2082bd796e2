/*
 * Wraps a cursor. The name "_id" is answered with the column index given at construction; every
 * other name is passed to the wrapped cursor.
 */
package com.j256.ormlite.android.support.extras;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;

/**
 * Lets the table's id column also answer as "_id", the column that CursorAdapter and
 * BaseColumns._ID look for.
 */
public class NoIdCursorWrapper extends CursorWrapper {

	private final int idColumnIndex;

	public NoIdCursorWrapper(Cursor cursor, int idColumnIndex) {
		super(cursor);
		this.idColumnIndex = idColumnIndex;
	}

	@Override
	public int getColumnIndex(String columnName) {
		// With idColumnIndex 0, "_id" gives 0 even when the wrapped cursor has no such column.
		// "name" gives whatever the wrapped cursor reports, which is -1 when the column is
		// missing.
		return BaseColumns._ID.equals(columnName) ? idColumnIndex : super.getColumnIndex(columnName);
	}

	@Override
	public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
		// Goes through the override above, so "_id" resolves here too. A missing name returns -1
		// and is turned into the exception.
		int index = getColumnIndex(columnName);
		if (index < 0) {
			throw new IllegalArgumentException("column '" + columnName + "' does not exist");
		}
		return index;
	}
}
