package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class RechargeInfoClickListener implements View.OnClickListener {
	final SettingActivity activity;

	RechargeInfoClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
