/*
 * A dialog button listener that marks the notice with the stored id as read, whichever button it
 * is attached to.
 */
package com.zalteza.android;

import android.content.DialogInterface;

/**
 * Closes the notice and marks it read.
 */
class NoticeConfirmListener implements DialogInterface.OnClickListener {
	final NetPhoneMainTab tab;
	final String id;

	NoticeConfirmListener(NetPhoneMainTab tab, String id) {
		this.tab = tab;
		this.id = id;
	}

	public void onClick(DialogInterface dialog, int which) {
		tab.markSysMsgRead(id);
	}
}
