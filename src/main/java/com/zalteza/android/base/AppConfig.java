package com.zalteza.android.base;

/**
 * Settings shared by the whole app.
 */
public class AppConfig {
	public static String channelCode = "kc";
	public static String autoRenew = "yes";
	public static String rootDir = "/smdh";
	public static String imageDir = rootDir + "/image";
	public static String serverUrl = "http://api.voip-service.example";
	public static String appVersion = "";
	public static boolean logEnabled = false;
	public static boolean debugEnabled = false;

	/**
	 * Pay types: [0] mobile card, [1] unicom card, [2] telecom card, [3] alipay, [4] unionpay,
	 * [5] the app's own card, [6] weixin.
	 */
	public static final int[] payTypes = { 0, 1, 2, 3, 4, 5, 6 };
}
