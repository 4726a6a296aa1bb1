/*
 * Keeps the running Application in a static field and hands it to DeviceInfo as soon as the
 * process starts.
 */
package com.zalteza.android.base;

import android.app.Application;

public class AppContext extends Application {
	private static AppContext instance;

	public static AppContext getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		DeviceInfo.init(this);
	}
}
