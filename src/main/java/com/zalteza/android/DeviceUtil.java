/*
 * Wraps phone identity lookups so they return an empty string instead of null or an exception. It
 * also checks number format and stores server texts under fixed preference keys.
 */
package com.zalteza.android;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zalteza.android.base.PrefsHelper;

/**
 * Phone identity, number checks and the favourable and pay texts the server sends.
 */
public class DeviceUtil {

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Any failure, for example a SecurityException when the phone-state permission is missing,
	 * ends up as "" here, the same result as an absent id.
	 */
	public static String getDeviceId(Context context) {
		try {
			String id = telephony(context).getDeviceId();
			return id == null ? "" : id;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getUid(Context context) {
		try {
			String uid = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			return uid == null ? "" : uid;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Accepts an optional leading plus sign and then at least three digits. "+861" passes, while
	 * "12" and "12-3" fail.
	 */
	public static boolean isPhoneNumber(String number) {
		return number != null && number.matches("\\+?[0-9]{3,}");
	}

	public static void saveFavourableInfo(Context context, String info) {
		PrefsHelper.putString(context, "FavourableInfo", info);
	}

	/**
	 * Clears the text by storing an empty string under the same key instead of removing it.
	 */
	public static void clearFavourableInfo(Context context) {
		PrefsHelper.putString(context, "FavourableInfo", "");
	}

	public static void savePayInfo(Context context, String info) {
		PrefsHelper.putString(context, "PayInfo", info);
	}

	public static void clearPayInfo(Context context) {
		PrefsHelper.putString(context, "PayInfo", "");
	}

	/**
	 * Reads the "PayInfo" key, which is the one `savePayInfo` writes and `clearPayInfo` empties.
	 */
	public static String getRechargeInfo(Context context) {
		return PrefsHelper.getString(context, "PayInfo");
	}
}
