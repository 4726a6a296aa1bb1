package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class NameEditClickListener implements View.OnClickListener {
	final UserDetailActivity activity;

	NameEditClickListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
