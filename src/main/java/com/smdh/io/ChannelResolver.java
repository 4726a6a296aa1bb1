package com.smdh.io;

import android.content.Context;

public class ChannelResolver {
	/**
	 * The app's version name, stored as "DfineV" and compared with the version code.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * An 11-digit mainland mobile number.
	 */
	public static boolean isMobileNumber(String number) {
		return number != null && number.matches("1[3-9][0-9]{9}");
	}
}
