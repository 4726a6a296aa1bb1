/*
 * Relays each click this listener receives to the held activity's secondary-click handler.
 */
package com.zalteza.android;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
	final KcBaseActivity activity;
	SecondaryClickListener(KcBaseActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is not used.
		activity.onSecondaryClick();
	}

}
