/*
 * Opens the bundled recharge.html in KcHtmlActivity with flag "true", so the title bar offers a
 * recharge button that switches to the main screen's recharge tab.
 */
package com.zalteza.android.activity;

import android.content.Intent;
import android.view.View;

class RechargeInfoClickListener implements View.OnClickListener {
	final SettingActivity activity;

	RechargeInfoClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, KcHtmlActivity.class);
		intent.putExtra("url", "file:///android_asset/recharge.html");
		intent.putExtra("title", "充值说明");
		intent.putExtra("flag", "true");
		activity.startActivity(intent);
	}
}
