package com.zalteza.android.recharge;

import android.view.View;

// SHELL: finished by its area's issue.
class MoreInfoButtonListener implements View.OnClickListener {
	final RechargeMain activity;

	MoreInfoButtonListener(RechargeMain activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
	}
}
