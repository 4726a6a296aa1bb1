/*
 * Opens an edit dialog prefilled with the current user name. On confirm it stores the text through
 * userInfo.setName and redraws the activity; the cancel button has no listener and only closes the
 * dialog.
 */
package com.zalteza.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/** Edits the name in a dialog and shows it. */
class NameEditClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final UserDetailActivity activity;
	private EditText input;

	NameEditClickListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// A new EditText is made for each click and kept in the field, so the confirm callback
		// reads the text of the dialog it belongs to.
		input = new EditText(activity);
		input.setText(activity.userInfo.getUserName());
		new AlertDialog.Builder(activity).setTitle("昵称").setView(input)
				.setPositiveButton("确定", this).setNegativeButton("取消", null).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.userInfo.setName(input.getText().toString());
		activity.refreshInfo();
	}
}
