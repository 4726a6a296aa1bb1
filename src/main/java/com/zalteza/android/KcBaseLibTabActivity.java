/*
 * Gives the main tab screen a main-thread handler and a broadcast receiver type that forward to
 * overridable hooks. The subclass registers `kcReceiver`, and `onDestroy` releases it.
 */
package com.zalteza.android;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Base of the main tab screen: its handlers and the receiver of CoreService replies.
 */
public class KcBaseLibTabActivity extends TabActivity {
	protected Handler handler = new TabHandler();
	protected BroadcastReceiver kcReceiver;

	private class TabHandler extends Handler {
		TabHandler() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			onHandleMessage(msg);
		}
	}

	public class KcBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onKcBroadcast(context, intent);
		}
	}

	protected void onHandleMessage(Message msg) {
	}

	protected void onKcBroadcast(Context context, Intent intent) {
	}

	/**
	 * Setting the field to null after unregistering lets repeated calls, including the one in
	 * `onDestroy`, skip a second unregister, which would throw.
	 */
	protected void releaseKcReceiver() {
		if (kcReceiver != null)
			unregisterReceiver(kcReceiver);
		kcReceiver = null;
	}

	@Override
	protected void onDestroy() {
		releaseKcReceiver();
		super.onDestroy();
	}
}
