/*
 * Opens the bundled price.html in KcHtmlActivity with flag "false", so the pricing page shows
 * without the title bar's recharge button.
 */
package com.zalteza.android.activity;

import android.content.Intent;
import android.view.View;

class PriceInfoClickListener implements View.OnClickListener {
	final SettingActivity activity;

	PriceInfoClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, KcHtmlActivity.class);
		intent.putExtra("url", "file:///android_asset/price.html");
		intent.putExtra("title", "资费说明");
		intent.putExtra("flag", "false");
		activity.startActivity(intent);
	}
}
