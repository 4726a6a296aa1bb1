package com.zalteza.android.base;

import android.content.Context;

// SHELL: finished by its area's issue.
public class PhoneAreaLocator {
	public PhoneAreaLocator(Context context) {
	}

	public String getLocation(String number) {
		return "";
	}
}
