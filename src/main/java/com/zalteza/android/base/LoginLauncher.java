package com.zalteza.android.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zalteza.android.activity.AutoRegisterActivity;
import com.zalteza.android.activity.CallScreenActivity;
import com.zalteza.android.activity.CustomTextView;

public class LoginLauncher {
	/**
	 * Logged in: opens the call screen for the number and returns true. Otherwise opens the login
	 * screen and returns false.
	 */
	public static boolean startCall(String name, String number, String location, Context context) {
		if (!PrefsHelper.isLoggedIn(context)) {
			context.startActivity(new Intent(context, AutoRegisterActivity.class));
			return false;
		}
		Intent intent = new Intent(context, CallScreenActivity.class);
		intent.putExtra("called_num", number);
		intent.putExtra("called_name", name);
		intent.putExtra("local_name", location);
		context.startActivity(intent);
		return true;
	}

	/** Shows the text, and its label only when there is one. */
	public static void showInfoText(TextView label, CustomTextView view, String text) {
		label.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
		view.setChargeInfo(text);
	}
}
