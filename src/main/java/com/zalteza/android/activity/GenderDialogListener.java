package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class GenderDialogListener implements View.OnClickListener {
	final UserDetailActivity activity;

	GenderDialogListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
