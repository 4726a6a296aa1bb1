/*
 * Handles two kinds of start request. The call-log reload runs at once on the calling thread.
 * Every other action under the logic prefix runs on a new thread, which posts the remaining extras
 * as a form and broadcasts the answer. The call log lives in a database table: addCallLog and
 * clearCallLog change it, then rebuild the static callGroups list with one entry per number and
 * announce the change by broadcast. All three call-log methods are static synchronized, so they
 * share the class lock and rebuild callGroups one at a time.
 */
package com.zalteza.android.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.IBinder;

import com.zalteza.android.base.CallLogItem;
import com.zalteza.android.base.Logger;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.data.KcCallLogManagement;
import com.smdh.util.DbHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.calllog.data.CallRecord;

/**
 * Runs the app's requests: the extra "action" names one, the other extras are its parameters.
 * "com.kc.logic.X" is posted to {DfineUri_prefix}/X and the reply body is broadcast as
 * Intent(action) with extra "msg". The call log is kept here too.
 */
public class CoreService extends Service {
	/**
	 * The path is what follows this prefix. Example: "com.kc.logic.login" is posted to the stored
	 * prefix plus "/login".
	 */
	private static final String LOGIC = "com.kc.logic.";

	/** One record per number, sorted newest first. */
	public static List<CallRecord> callGroups = new ArrayList<CallRecord>();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart with a null intent, or a start without extras, finds no action and does
		// nothing.
		final Bundle extras = intent == null ? null : intent.getExtras();
		final String action = extras == null ? null : extras.getString("action");
		// This test comes first because the reload action also starts with the logic prefix and
		// would otherwise be posted to the server.
		if ("com.kc.logic.loadcalllog".equals(action)) {
			loadCallLog(this);
		} else if (action != null && action.startsWith(LOGIC)) {
			new Thread() {
				@Override
				public void run() {
					Intent reply = new Intent(action);
					// The reply reuses the request's action, so the sender registers for the same
					// string. post never throws, so a reply is broadcast for every request.
					reply.putExtra("msg", post(action.substring(LOGIC.length()), extras));
					sendBroadcast(reply);
				}
			}.start();
		}
		// After the process is killed the service is not restarted, so requests still in progress
		// are lost.
		return START_NOT_STICKY;
	}

	private String post(String path, Bundle extras) {
		try {
			StringBuilder form = new StringBuilder();
			// Every extra but "action" becomes a form field. String.valueOf sends a null value as
			// "null".
			for (String key : extras.keySet()) {
				if ("action".equals(key))
					continue;
				if (form.length() > 0)
					form.append('&');
				form.append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(extras.get(key)), "UTF-8"));
			}
			// The base address comes from the stored preference on every call, so changing it
			// takes effect on the next request.
			URL url = new URL(PrefsHelper.getString(this, "DfineUri_prefix") + "/" + path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Statuses of 400 and above are thrown here and end in the default result below.
			if (conn.getResponseCode() >= 400)
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1)
				body.write(buffer, 0, len);
			in.close();
			conn.disconnect();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Logger.error("CoreService", path + ": " + e.getMessage());
			// Any failure returns the stored default, or "" when none is stored.
			return PrefsHelper.getString(this, "DfineDefaultResult");
		}
	}

	public static synchronized void addCallLog(Context context, CallLogItem item) {
		ContentValues values = new ContentValues();
		values.put("name", item.name);
		values.put("number", item.number);
		values.put("time", item.time);
		values.put("type", item.type);
		values.put("status", item.status);
		values.put("flag", item.flag);
		SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
		db.insert(DbHelper.TABLE_CALLLOG, null, values);
		db.close();
		// The reload keeps callGroups and the dial screen in step with the table.
		loadCallLog(context);
	}

	public static synchronized void clearCallLog(Context context) {
		SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
		db.delete(DbHelper.TABLE_CALLLOG, null, null);
		db.close();
		loadCallLog(context);
	}

	/** Reads the log into callGroups, sorts it and tells the dial screen. */
	private static synchronized void loadCallLog(Context context) {
		SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
		// Grouping by number with MAX(time) gives one row per number. SQLite takes the bare name
		// column from the row holding the maximum, so each entry carries the name of its newest
		// call.
		Cursor cursor = db.query(DbHelper.TABLE_CALLLOG, new String[] { "name", "number",
				"MAX(time)" }, null, null, "number", null, null);
		// The list is cleared only once the query has returned, so a failing query leaves the old
		// entries.
		callGroups.clear();
		while (cursor.moveToNext()) {
			CallRecord record = new CallRecord();
			record.name = cursor.getString(0);
			record.number = cursor.getString(1);
			// No place is looked up here, so every entry's location is empty.
			record.location = "";
			record.time = cursor.getLong(2);
			callGroups.add(record);
		}
		cursor.close();
		db.close();
		KcCallLogManagement.sortCallLogs();
		context.sendBroadcast(new Intent("com.zalteza.android.show.calllog"));
	}
}
