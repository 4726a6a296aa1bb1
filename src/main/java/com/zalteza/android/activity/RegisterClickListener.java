package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class RegisterClickListener implements View.OnClickListener {
	final SettingActivity activity;

	RegisterClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
