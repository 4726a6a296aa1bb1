package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class SettingBalanceClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingBalanceClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
