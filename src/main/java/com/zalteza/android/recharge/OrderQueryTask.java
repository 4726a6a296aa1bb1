package com.zalteza.android.recharge;

// SHELL: finished by its area's issue.
class OrderQueryTask implements Runnable {
	final KcRechargeAll activity;

	OrderQueryTask(KcRechargeAll activity) {
		this.activity = activity;
	}

	public void run() {
	}
}
