package com.zalteza.android.recharge;

import android.content.DialogInterface;

/** Closes the no-network dialog. */
class NoNetworkCancelListener implements DialogInterface.OnClickListener {
	final SubmitRechargeListener activity;

	NoNetworkCancelListener(SubmitRechargeListener activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
