package com.zalteza.android.activity;

import android.os.Bundle;
import android.view.View;

import com.smdh.io.ChannelResolver;

/**
 * The send-code button: checks the phone number, asks the server to send a verification code to
 * it and starts the 30-second countdown on the button.
 */
class RegisterSubmitListener implements View.OnClickListener {
	final AutoRegisterActivity activity;

	RegisterSubmitListener(AutoRegisterActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		String phone = activity.phoneInput.getText().toString().replaceAll(" ", "")
				.replace("+86", "");
		if (!ChannelResolver.isMobileNumber(phone)) {
			activity.toast.show("请输入正确的11位手机号", 1);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.register");
		bundle.putString("phone", phone);
		activity.prepareRequest();
		activity.startRegisterRequest(bundle);
		activity.cancelCountdown();
		activity.startCountdown();
	}
}
