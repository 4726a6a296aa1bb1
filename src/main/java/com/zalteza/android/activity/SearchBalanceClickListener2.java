package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class SearchBalanceClickListener2 implements View.OnClickListener {
	final SettingActivity activity;

	SearchBalanceClickListener2(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
