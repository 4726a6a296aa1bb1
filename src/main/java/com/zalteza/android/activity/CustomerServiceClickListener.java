/*
 * Calls the saved "service_phone" number with ACTION_CALL, which dials at once instead of opening
 * the dialer for the user to confirm.
 */
package com.zalteza.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zalteza.android.base.PrefsHelper;

class CustomerServiceClickListener implements View.OnClickListener {
	final SettingActivity activity;

	CustomerServiceClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String number = PrefsHelper.getString(activity.context, "service_phone");
		activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
	}
}
