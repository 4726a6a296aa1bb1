package com.zalteza.android.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Opens the wireless settings; the card screen stays for when the user comes back. */
class NoNetworkConfirmListener implements DialogInterface.OnClickListener {
	final SubmitRechargeListener listener;

	NoNetworkConfirmListener(SubmitRechargeListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		listener.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
