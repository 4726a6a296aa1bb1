/*
 * Click handler that cuts the splash delay short by posting, after 1 ms, the same routing message
 * the splash would send: 7 when logged out, 1 when logged in.
 */
package com.zalteza.android;

import android.view.View;

import com.zalteza.android.base.PrefsHelper;

class SplashClickListener implements View.OnClickListener {
	final SplashActivity splash;
	SplashClickListener(SplashActivity splash){
		this.splash=splash;
	}

	@Override
	public void onClick(View v) {
		if (!PrefsHelper.isLoggedIn(splash.ownContext))
			SplashActivity.handler.sendEmptyMessageDelayed(7, 1L);
		else
			SplashActivity.handler.sendEmptyMessageDelayed(1, 1L);
		
	}

}
