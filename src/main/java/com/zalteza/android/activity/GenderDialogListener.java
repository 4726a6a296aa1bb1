/*
 * Acts both as the click listener that opens a list of activity.sexOptions and as that list's
 * listener, so one object carries the choice back to the activity.
 */
package com.zalteza.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** Lets the user choose one of sexOptions and shows it. */
class GenderDialogListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final UserDetailActivity activity;

	GenderDialogListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("性别")
				.setItems(activity.sexOptions, this).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		// which is the tapped item's index into the same sexOptions array the dialog was built
		// from.
		activity.userInfo.setSex(activity.sexOptions[which]);
		activity.refreshInfo();
		dialog.dismiss();
	}
}
