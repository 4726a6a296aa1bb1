/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into "null", which the
 * Log methods accept.
 */
package com.zalteza.android.base;

import android.util.Log;

public class Logger {
	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable t) {
		Log.e(tag, String.valueOf(msg), t);
	}
}
