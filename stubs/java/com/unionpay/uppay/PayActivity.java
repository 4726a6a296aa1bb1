/*
 * Stand-in for the UnionPay pay screen (a billing service that can't be had here). No payment is
 * made: it returns "pay_result" = "cancel" unless a test sets another answer in payResult.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	/** The answer this screen returns; only a test sets another. */
	public static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
		finish();
	}
}
