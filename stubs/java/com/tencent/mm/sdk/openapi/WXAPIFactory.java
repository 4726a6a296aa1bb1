/*
 * Stand-in for the WeChat SDK (a billing service that can't be had here). No payment is made:
 * sendReq answers, once the caller is back on the main thread, with the "weixin.meg" broadcast
 * whose extra "resp" is the cancelled answer, unless a test sets another in resp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	/** The answer sendReq broadcasts; only a test sets another. */
	public static String resp = "支付已取消";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(PayReq req) {
				final Intent answer = new Intent("weixin.meg").putExtra("resp", resp);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						context.sendBroadcast(answer);
					}
				});
				return true;
			}
		};
	}
}
