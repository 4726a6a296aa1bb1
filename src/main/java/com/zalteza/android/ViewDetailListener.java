/*
 * Marks the notice read and then opens its URL with ACTION_VIEW, so the notice counts as read even
 * before the page opens.
 */
package com.zalteza.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Marks the notice read and opens its details page.
 */
class ViewDetailListener implements DialogInterface.OnClickListener {
	final NetPhoneMainTab tab;
	final String id;
	final String url;

	ViewDetailListener(NetPhoneMainTab tab, String id, String url) {
		this.tab = tab;
		this.id = id;
		this.url = url;
	}

	public void onClick(DialogInterface dialog, int which) {
		tab.markSysMsgRead(id);
		tab.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
