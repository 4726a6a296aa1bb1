/*
 * Dismissing is all this does, so the screen behind the dialog stays as it was.
 */
package com.zalteza.android.recharge;

import android.content.DialogInterface;

/** Closes the no-network dialog. */
class NoNetworkCancelListener implements DialogInterface.OnClickListener {
	final SubmitRechargeListener listener;

	NoNetworkCancelListener(SubmitRechargeListener listener) {
		this.listener = listener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
