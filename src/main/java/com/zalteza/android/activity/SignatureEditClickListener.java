/*
 * Opens an edit dialog prefilled with userInfo.getSign(). On confirm it saves the text with
 * setSignature and redraws through refreshInfo; the cancel button has no listener and only closes
 * the dialog.
 */
package com.zalteza.android.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/** Edits the signature in a dialog, stores it in userInfo and shows it. */
class SignatureEditClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
	final UserDetailActivity activity;
	private EditText input;

	SignatureEditClickListener(UserDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Recreated on each click and kept in the field, so the confirm callback reads the text of
		// this dialog.
		input = new EditText(activity);
		input.setText(activity.userInfo.getSign());
		new AlertDialog.Builder(activity).setTitle("签名").setView(input)
				.setPositiveButton("确定", this).setNegativeButton("取消", null).show();
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.userInfo.setSignature(input.getText().toString());
		activity.refreshInfo();
	}
}
