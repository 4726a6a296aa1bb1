package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class KcAboutClickListener implements View.OnClickListener {
	final SettingActivity activity;

	KcAboutClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
