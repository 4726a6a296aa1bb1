package com.zalteza.android.recharge;

import android.content.DialogInterface;

/** Closes the failure dialog; the card screen stays for another try. */
class FailDialogListener implements DialogInterface.OnClickListener {
	final KcRechargeAll activity;

	FailDialogListener(KcRechargeAll activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
