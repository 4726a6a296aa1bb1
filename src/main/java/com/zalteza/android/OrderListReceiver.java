/*
 * Shows the texts collected in two shared PrefsHelper fields in one alert, then leaves them empty.
 */
package com.zalteza.android;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

/**
 * Shows the recharge results gathered so far (succeeded, then failed cards), then clears them.
 */
class OrderListReceiver extends BroadcastReceiver {
	final NetPhoneMainTab tab;

	OrderListReceiver(NetPhoneMainTab tab) {
		this.tab = tab;
	}

	public void onReceive(Context context, Intent intent) {
		// Joins the two texts with a newline and trims the result. For example, "" and "x" give
		// "x", and two empty fields give "", so no dialog appears. Clearing before showing means
		// each text is shown at most once.
		String results = (PrefsHelper.bankCard + "\n" + PrefsHelper.branchName).trim();
		PrefsHelper.bankCard = "";
		PrefsHelper.branchName = "";
		if (results.length() > 0) {
			new AlertDialog.Builder(tab).setTitle(R.string.lb_alter).setMessage(results)
					.setPositiveButton(R.string.ok, null).show();
		}
	}
}
