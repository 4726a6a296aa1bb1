package com.zalteza.android;

import android.content.DialogInterface;

// SHELL: finished by its area's issue.
class ViewDetailListener implements DialogInterface.OnClickListener {
	final NetPhoneMainTab tab;

	ViewDetailListener(NetPhoneMainTab tab, String id, String url) {
		this.tab = tab;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
