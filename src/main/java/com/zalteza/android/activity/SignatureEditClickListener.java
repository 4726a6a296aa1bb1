package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class SignatureEditClickListener implements View.OnClickListener {
	final UserDetailActivity activity;

	SignatureEditClickListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
