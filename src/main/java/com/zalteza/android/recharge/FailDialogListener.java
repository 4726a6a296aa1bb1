package com.zalteza.android.recharge;

import android.content.DialogInterface;

// SHELL: finished by its area's issue.
class FailDialogListener implements DialogInterface.OnClickListener {
	final KcRechargeAll activity;

	FailDialogListener(KcRechargeAll activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
