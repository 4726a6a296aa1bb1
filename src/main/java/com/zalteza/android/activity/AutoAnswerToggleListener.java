package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class AutoAnswerToggleListener implements View.OnClickListener {
	final AutoAnswerSetting activity;

	AutoAnswerToggleListener(AutoAnswerSetting activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
