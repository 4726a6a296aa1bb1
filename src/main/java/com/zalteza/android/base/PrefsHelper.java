/*
 * Wraps one preferences file with typed getters and setters, each of which opens the file through
 * the context it is given. It also keeps public static strings and a VIP level that any screen may
 * read or fill while a recharge is in progress. Those statics live only in memory, start empty and
 * are lost when the process ends.
 */
package com.zalteza.android.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences file, and the order slots filled while recharge results come in.
 */
public class PrefsHelper {
	private static final String PREFS_NAME = "smdh_prefs";

	public static String remark = "", sessionToken = "", refreshToken = "", orderId = "";
	public static String bankCard = "", branchName = "", realName = "", province = "";
	public static String idNumber = "", zipCode = "", email = "", address = "", city = "";
	public static String accountName = "", phoneNumber = "", accountId = "";
	public static int vipLevel = 0;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		return getString(context, key, "");
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously before returning, so a read right afterwards sees the value.
		// Its success result is ignored.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static boolean isLoggedIn(Context context) {
		// An absent id falls back to "" through getString's default, so a fresh install counts as
		// not logged in.
		return getString(context, "PREFS_ID_OF_KC").length() > 0;
	}
}
