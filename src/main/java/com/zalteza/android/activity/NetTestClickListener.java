/*
 * Starts a new NetCheckTask on each click, because an AsyncTask instance can be executed only
 * once.
 */
package com.zalteza.android.activity;

import android.view.View;

class NetTestClickListener implements View.OnClickListener {
	final NetTestActivity activity;

	NetTestClickListener(NetTestActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.new NetCheckTask().execute();
	}
}
