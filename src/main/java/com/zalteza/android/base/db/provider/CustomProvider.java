/*
 * Exposes the recharge menu table of DbHelper to content resolvers. Every operation first maps the
 * URI through table(uri), so a URI whose last segment names anything else fails with
 * IllegalArgumentException before the database is touched.
 */
package com.zalteza.android.base.db.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.smdh.util.DbHelper;

/**
 * content://com.zalteza.android.provider.customprovider.pp4shengqiandianhua/rechargemenu
 */
public class CustomProvider extends ContentProvider {
	private DbHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Only the helper is made here; the database is opened on each call through
		// getReadableDatabase or getWritableDatabase.
		dbHelper = new DbHelper(getContext());
		return true;
	}

	private String table(Uri uri) {
		if (!DbHelper.TABLE_RECHARGEMENU.equals(uri.getLastPathSegment()))
			throw new IllegalArgumentException("Unknown URI " + uri);
		return DbHelper.TABLE_RECHARGEMENU;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// With no sort order given, or an empty one, rows come back in _id order.
		return dbHelper.getReadableDatabase().query(table(uri), projection, selection,
				selectionArgs, null, null, sortOrder == null || sortOrder.length() == 0 ? "_id"
						: sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure, so a failed insert yields a URI ending in
		// "/-1" rather than an exception.
		return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return dbHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Every valid URI names the whole table, so the type is always the directory type.
		return "vnd.android.cursor.dir/" + table(uri);
	}
}
