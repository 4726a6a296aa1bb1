/*
 * Opens a fixed web address with ACTION_VIEW, so the system chooses the app that handles it,
 * usually a browser.
 */
package com.zalteza.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class KcLoginClickListener implements View.OnClickListener {
	final SettingActivity activity;

	KcLoginClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.voip-service.example")));
	}
}
