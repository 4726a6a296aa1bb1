package com.zalteza.android.recharge;

import android.content.DialogInterface;

// SHELL: finished by its area's issue.
class NoNetworkConfirmListener implements DialogInterface.OnClickListener {
	final SubmitRechargeListener activity;

	NoNetworkConfirmListener(SubmitRechargeListener activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
