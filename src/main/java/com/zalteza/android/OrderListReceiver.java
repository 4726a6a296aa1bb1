package com.zalteza.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// SHELL: finished by its area's issue.
class OrderListReceiver extends BroadcastReceiver {
	final NetPhoneMainTab tab;

	OrderListReceiver(NetPhoneMainTab tab) {
		this.tab = tab;
	}

	public void onReceive(Context context, Intent intent) {
	}
}
