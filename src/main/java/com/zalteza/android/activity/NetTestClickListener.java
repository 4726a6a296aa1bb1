package com.zalteza.android.activity;

import android.view.View;

// SHELL: finished by its area's issue.
class NetTestClickListener implements View.OnClickListener {
	final NetTestActivity activity;

	NetTestClickListener(NetTestActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
