package com.zalteza.android.activity;

import android.content.DialogInterface;

/**
 * Closes the cancel-renewal confirmation dialog without performing any operation.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	final CancelContinueClickListener activity;

	DialogDismissListener(CancelContinueClickListener activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
