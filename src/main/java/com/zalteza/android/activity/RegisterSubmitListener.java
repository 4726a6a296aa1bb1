package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class RegisterSubmitListener implements View.OnClickListener {
	final AutoRegisterActivity activity;

	RegisterSubmitListener(AutoRegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
