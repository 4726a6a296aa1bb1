package com.zalteza.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.zalteza.android.service.CoreService;

/**
 * Clears the call log through CoreService when the dialog button is clicked; the button index is
 * ignored.
 */
class StartCoreServiceClickListener implements OnClickListener {
  final DialActivity activity;

  StartCoreServiceClickListener(DialActivity paramDialActivity) {
    this.activity = paramDialActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    CoreService.clearCallLog(activity.context);
  }
}
