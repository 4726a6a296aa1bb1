package com.zalteza.android.recharge;

import android.app.AlertDialog;
import android.view.View;

import com.zalteza.android.DeviceUtil;
import com.sycm.smdh.R;

/**
 * Shows the full recharge information, which the info row shows in one line.
 */
class RechargeMoreListener implements View.OnClickListener {
	final RechargeMain activity;

	RechargeMoreListener(RechargeMain activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("充值资讯")
				.setMessage(DeviceUtil.getRechargeInfo(activity.context))
				.setPositiveButton(R.string.ok, null).show();
	}
}
