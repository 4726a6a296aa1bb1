/*
 * Answers, through static methods, the device and build details that requests carry. init must run
 * first, and AppContext calls it in onCreate, because the methods that read the stored context use
 * whatever init left there.
 */
package com.zalteza.android.base;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zalteza.android.DeviceUtil;
import com.smdh.io.ChannelResolver;

/**
 * What the requests say about this phone and this build.
 */
public class DeviceInfo {
	private static Context context;

	public static void init(Context ctx) {
		// The application context is stored rather than the caller's, so the static field never
		// keeps an activity alive.
		context = ctx.getApplicationContext();
	}

	public static String getChannelCode() {
		return AppConfig.channelCode;
	}

	public static String getInviteCode() {
		return AppConfig.channelCode;
	}

	public static String getMacAddress() {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			// A missing address, or any failure such as no Wi-Fi service or a call made before
			// init, comes back as "".
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSubscriberId() {
		return DeviceUtil.getImsi(context);
	}

	public static String getVersionName() {
		return ChannelResolver.getVersionName(context);
	}

	public static String getPlatform() {
		return "android" + Build.VERSION.RELEASE;
	}

	public static String getPackageName() {
		return context.getPackageName();
	}
}
