/*
 * Opens the bundled help.html in KcHtmlActivity with flag "false"; only "true" adds the recharge
 * button there, so this page shows without it.
 */
package com.zalteza.android.activity;

import android.content.Intent;
import android.view.View;

class HelpClickListener implements View.OnClickListener {
	final SettingActivity activity;

	HelpClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, KcHtmlActivity.class);
		intent.putExtra("url", "file:///android_asset/help.html");
		intent.putExtra("title", "帮助中心");
		intent.putExtra("flag", "false");
		activity.startActivity(intent);
	}
}
