package com.ralrimex.workgroup.baselibrary.user;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps beans of type T to and from rows of a table. Mappers of read-only tables implement only
 * fromCursor.
 */
public abstract class AbstractBaseEntity<T> {

	public abstract T fromCursor(Cursor cursor);

	public ContentValues toContentValues(T bean) {
		throw new UnsupportedOperationException(getClass().getSimpleName() + " only reads rows");
	}
}
