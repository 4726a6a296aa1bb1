package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class AddressSelectClickListener implements View.OnClickListener {
	final UserDetailActivity activity;

	AddressSelectClickListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
