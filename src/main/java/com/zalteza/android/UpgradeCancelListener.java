package com.zalteza.android;

import android.content.DialogInterface;

// SHELL: finished by its area's issue.
class UpgradeCancelListener implements DialogInterface.OnClickListener {
	final NetPhoneMainTab activity;

	UpgradeCancelListener(NetPhoneMainTab activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
