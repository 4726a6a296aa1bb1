package com.zalteza.android;

import android.content.DialogInterface;

/**
 * Closes the notice without its details and marks it read.
 */
class NoticeCancelListener implements DialogInterface.OnClickListener {
	final NetPhoneMainTab tab;
	final String id;

	NoticeCancelListener(NetPhoneMainTab tab, String id) {
		this.tab = tab;
		this.id = id;
	}

	public void onClick(DialogInterface dialog, int which) {
		tab.markSysMsgRead(id);
	}
}
