/*
 * Stand-in for the Alipay payment SDK, a billing service that can't be had here. No payment is
 * made: pay() answers "cancelled by the user" unless a test sets another answer in result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	/** The answer pay() gives; only a test sets another. */
	public static String result = "resultStatus={6001};memo={};result={}";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return result;
	}
}
