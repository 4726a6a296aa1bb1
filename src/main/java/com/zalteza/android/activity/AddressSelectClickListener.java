package com.zalteza.android.activity;

import android.content.Intent;
import android.view.View;

/** Opens the address wheels; the choice comes back to onActivityResult as request 3020. */
class AddressSelectClickListener implements View.OnClickListener {
	final UserDetailActivity activity;

	AddressSelectClickListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, AddressSelectActivity.class), 3020);
	}
}
