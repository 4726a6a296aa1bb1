/*
 * Dialog button listener that only dismisses the dialog. The stored reference to the click
 * listener that created it is not read.
 */
package com.zalteza.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class OpenConfirmDismissListener implements OnClickListener {
	final OpenCallDisplayClickListener openListener;

	OpenConfirmDismissListener(OpenCallDisplayClickListener openListener) {
		this.openListener = openListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
