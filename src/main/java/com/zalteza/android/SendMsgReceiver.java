package com.zalteza.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the server for the system messages again.
 */
class SendMsgReceiver extends BroadcastReceiver {
	final NetPhoneMainTab tab;

	SendMsgReceiver(NetPhoneMainTab tab) {
		this.tab = tab;
	}

	public void onReceive(Context context, Intent intent) {
		tab.requestSysMsgs();
	}
}
