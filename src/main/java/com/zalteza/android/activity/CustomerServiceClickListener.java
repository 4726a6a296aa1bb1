package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class CustomerServiceClickListener implements View.OnClickListener {
	final SettingActivity activity;

	CustomerServiceClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
