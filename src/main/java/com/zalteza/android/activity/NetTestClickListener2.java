package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class NetTestClickListener2 implements View.OnClickListener {
	final SettingActivity activity;

	NetTestClickListener2(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
