/*
 * Shows an about dialog built from the app name resource and DeviceInfo.getVersionName(). Its OK
 * button has no listener, so tapping it only closes the dialog.
 */
package com.zalteza.android.activity;

import android.app.AlertDialog;
import android.view.View;

import com.zalteza.android.base.DeviceInfo;
import com.sycm.smdh.R;

class KcAboutClickListener implements View.OnClickListener {
	final SettingActivity activity;

	KcAboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String name = activity.getString(R.string.app_name);
		new AlertDialog.Builder(activity).setTitle("关于" + name)
				.setMessage(name + "\n版本: " + DeviceInfo.getVersionName())
				.setPositiveButton(R.string.ok, null).show();
	}
}
