/*
 * Dialog button listener that only dismisses the dialog. The stored reference to the stop click
 * listener that created it is not read.
 */
package com.zalteza.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class StopConfirmDismissListener implements OnClickListener {
	final StopCallDisplayClickListener stopListener;

	StopConfirmDismissListener(StopCallDisplayClickListener stopListener) {
		this.stopListener = stopListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
