package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class DialModeClickListener implements View.OnClickListener {
	final SettingActivity activity;

	DialModeClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
