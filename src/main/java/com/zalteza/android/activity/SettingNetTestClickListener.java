/*
 * Starts NetTestActivity from the held SettingActivity whenever the view it listens to is clicked.
 */
package com.zalteza.android.activity;

import android.content.Intent;
import android.view.View;

class SettingNetTestClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingNetTestClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, NetTestActivity.class));
	}
}
