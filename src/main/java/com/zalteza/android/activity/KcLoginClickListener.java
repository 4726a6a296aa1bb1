package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class KcLoginClickListener implements View.OnClickListener {
	final SettingActivity activity;

	KcLoginClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
