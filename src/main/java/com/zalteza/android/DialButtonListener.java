/*
 * Click handler that sends the dial-call action as a broadcast, so any receiver registered for
 * that action responds.
 */
package com.zalteza.android;

import android.content.Intent;
import android.view.View;

class DialButtonListener implements View.OnClickListener {
	final NetPhoneMainTab tab;
	DialButtonListener(NetPhoneMainTab tab){
		this.tab=tab;
	}

	@Override
	public void onClick(View v) {
		tab.sendBroadcast(new Intent("com.zalteza.android.dial.call"));
	}

}
