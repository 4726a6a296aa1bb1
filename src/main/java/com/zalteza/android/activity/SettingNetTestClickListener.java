package com.zalteza.android.activity;

import android.content.Intent;
import android.view.View;

class NetTestClickListener2 implements View.OnClickListener {
	final SettingActivity activity;

	NetTestClickListener2(SettingActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivity(new Intent(activity, NetTestActivity.class));
	}
}
