/*
 * Serves the tables configured in IssDBFactory through the ContentProvider interface. onCreate
 * runs the subclass's init, which must set IssDBFactory.instance and the static authority before
 * any request. Each operation then resolves the uri's first path segment to a configured table and
 * passes the call to the readable or writable SQLiteDatabase.
 */
package com.pelbevik.butler.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * 数据库ContentProvider: a subclass's init() builds the DBConfig and calls IssDBFactory.init; each
 * configured entity class is the table at content://authority/tableName. Values always travel as
 * selection arguments and ContentValues.
 */
public abstract class IssContentProvider extends ContentProvider {

	/**
	 * Written by IssDBFactory.init; until then buildUri and getType concatenate "null" in its
	 * place.
	 */
	static String authority;

	public abstract void init();

	@Override
	public boolean onCreate() {
		init();
		return true;
	}

	public static Uri buildUri(Class<?> clz) {
		return Uri.parse("content://" + authority + "/" + IssDBFactory.tableName(clz));
	}

	/** The table the uri names; only configured tables are served. */
	private String table(Uri uri) {
		// A uri with no path segments, or whose first segment is not a configured table name, is
		// rejected; any later segment, such as an id, is ignored here.
		String name = uri.getPathSegments().isEmpty() ? null : uri.getPathSegments().get(0);
		if (name == null || IssDBFactory.instance.tableClass(name) == null) {
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
		return name;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		Cursor cursor = IssDBFactory.instance.getReadableDatabase().query(table(uri), projection,
				selection, selectionArgs, null, null, sortOrder);
		// Registers the uri, so the notifyChange calls in insert, update and delete reach
		// observers of this cursor.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + authority + "." + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = IssDBFactory.instance.getWritableDatabase().insert(table(uri), null, values);
		// SQLiteDatabase.insert returns -1 on failure, so then no change is announced and null is
		// returned.
		if (id < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(uri, null);
		// For example, the uri of table Order plus new row id 5 gives that uri with "/5" appended.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = IssDBFactory.instance.getWritableDatabase().update(table(uri), values, selection,
				selectionArgs);
		// Observers are notified even when count is 0.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = IssDBFactory.instance.getWritableDatabase().delete(table(uri), selection,
				selectionArgs);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
}
