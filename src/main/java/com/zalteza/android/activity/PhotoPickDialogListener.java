package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class PhotoPickDialogListener implements View.OnClickListener {
	final UserDetailActivity activity;

	PhotoPickDialogListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
