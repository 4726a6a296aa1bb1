/*
 * Starts an update download on each click through a new UpdateDownloader, passing the shared
 * static PrefsHelper.orderId as it stands at that moment.
 */
package com.zalteza.android.activity;

import android.view.View;

import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.base.UpdateDownloader;

class SettingUpgradeClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingUpgradeClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new UpdateDownloader(activity).startDownload(PrefsHelper.orderId);
	}
}
