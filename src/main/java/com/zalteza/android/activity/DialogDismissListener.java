package com.zalteza.android.activity;

import android.content.DialogInterface;

// SHELL: finished by its area's issue.
class DialogDismissListener implements DialogInterface.OnClickListener {
	final CancelContinueClickListener activity;

	DialogDismissListener(CancelContinueClickListener activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
