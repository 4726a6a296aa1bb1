package com.zalteza.android.base;

import android.content.Context;

import com.smdh.io.NetworkUtil;

public class CallDisplayUtil {
	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isNetworkAvailable(context);
	}
}
