/*
 * Opens a list of activity.photoOptions and handles the choice: index 0 takes a photo, index 1
 * picks from the gallery, and any other index only closes the dialog.
 */
package com.zalteza.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/** Offers photoOptions: take a photo, pick one from the gallery, or cancel. */
class PhotoPickDialogListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final UserDetailActivity activity;

	PhotoPickDialogListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		new AlertDialog.Builder(activity).setTitle("设置头像")
				.setItems(activity.photoOptions, this).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			activity.takePhoto();
		} else if (which == 1) {
			activity.pickFromGallery();
		}
		dialog.dismiss();
	}
}
