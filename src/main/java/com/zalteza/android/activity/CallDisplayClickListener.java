/*
 * Starts KcCallDisplayActivity from the SettingActivity it holds whenever the view it listens to
 * is clicked.
 */
package com.zalteza.android.activity;

import android.content.Intent;
import android.view.View;

class CallDisplayClickListener implements View.OnClickListener {
	final SettingActivity activity;

	CallDisplayClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, KcCallDisplayActivity.class));
	}
}
