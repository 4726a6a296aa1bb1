package com.zalteza.android;

import android.content.DialogInterface;

// SHELL: finished by its area's issue.
class NoticeCancelListener implements DialogInterface.OnClickListener {
	final NetPhoneMainTab tab;
	final String id;

	NoticeCancelListener(NetPhoneMainTab tab, String id) {
		this.tab = tab;
		this.id = id;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
