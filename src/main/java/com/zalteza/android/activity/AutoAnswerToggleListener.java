package com.zalteza.android.activity;

import android.view.View;

import com.zalteza.android.base.PrefsHelper;

/**
 * Flips "ifOpenAutoAnswer" and the button label, which names the next tap's action.
 */
class AutoAnswerToggleListener implements View.OnClickListener {
	final AutoAnswerSetting activity;

	AutoAnswerToggleListener(AutoAnswerSetting activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.autoAnswerOn = !activity.autoAnswerOn;
		PrefsHelper.putBoolean(activity.context, "ifOpenAutoAnswer", activity.autoAnswerOn);
		activity.toggleButton.setText(activity.autoAnswerOn ? "关闭自动接听" : "开启自动接听");
	}
}
