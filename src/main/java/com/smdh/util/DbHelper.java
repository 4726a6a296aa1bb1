/*
 * Opens smdh.db at schema version 1. The two tables are created only when the database file is
 * first made.
 */
package com.smdh.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The call log and the recharge menu.
 */
public class DbHelper extends SQLiteOpenHelper {
	public static final String TABLE_CALLLOG = "calllog";
	public static final String TABLE_RECHARGEMENU = "rechargemenu";

	public DbHelper(Context context) {
		super(context, "smdh.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because `onCreate` runs only for a new database, edits to these statements never reach
		// existing installs unless the version number and `onUpgrade` change too.
		db.execSQL("CREATE TABLE " + TABLE_CALLLOG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " name TEXT, number TEXT, time INTEGER, type TEXT, status TEXT, flag INTEGER)");
		db.execSQL("CREATE TABLE " + TABLE_RECHARGEMENU + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " money TEXT, showtext TEXT, highlight TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
