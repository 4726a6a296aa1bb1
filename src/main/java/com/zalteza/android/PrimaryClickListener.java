/*
 * Relays each click this listener receives to the held activity's primary-click handler.
 */
package com.zalteza.android;

import android.view.View;

class PrimaryClickListener implements View.OnClickListener {
	final KcBaseActivity activity;
	PrimaryClickListener(KcBaseActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is not used.
		activity.onPrimaryClick();
	}

}
