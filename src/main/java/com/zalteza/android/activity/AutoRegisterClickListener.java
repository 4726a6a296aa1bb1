package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class AutoRegisterClickListener implements View.OnClickListener {
	final SettingActivity activity;

	AutoRegisterClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
