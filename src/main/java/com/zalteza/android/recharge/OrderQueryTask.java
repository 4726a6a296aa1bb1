package com.zalteza.android.recharge;

import android.os.Handler;
import android.os.Looper;

/**
 * Gives the server time to settle a submitted card order, then queries the order results on the
 * UI thread.
 */
class OrderQueryTask implements Runnable {
	/** How long the order is given before its result is queried, in milliseconds. */
	static final long DELAY = 3000;

	final KcRechargeAll activity;

	OrderQueryTask(KcRechargeAll activity) {
		this.activity = activity;
	}

	public void run() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				activity.queryOrderResult();
			}
		}, DELAY);
	}
}
