/*
 * Closes the tab screen only when the shared sessionToken field equals "1". Any other value,
 * including null, leaves it open.
 */
package com.zalteza.android;

import android.content.DialogInterface;

import com.zalteza.android.base.PrefsHelper;

/**
 * Declines the upgrade; a forced update closes the app.
 */
class UpgradeCancelListener implements DialogInterface.OnClickListener {
	final NetPhoneMainTab activity;

	UpgradeCancelListener(NetPhoneMainTab activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if ("1".equals(PrefsHelper.sessionToken)) {
			activity.finish();
		}
	}
}
