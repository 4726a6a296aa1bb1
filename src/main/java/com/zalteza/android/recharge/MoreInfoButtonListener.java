package com.zalteza.android.recharge;

import android.view.View;

/**
 * The "more" button of the info row: the same full recharge information as the row.
 */
class MoreInfoButtonListener implements View.OnClickListener {
	final RechargeMain activity;

	MoreInfoButtonListener(RechargeMain activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new RechargeMoreListener(activity).onClick(v);
	}
}
