package com.zalteza.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Does nothing on click; any dismissal is left to the dialog itself.
 */
class DialActivityNoOpClickListener implements OnClickListener {
  final DialActivity activity;

  DialActivityNoOpClickListener(DialActivity paramDialActivity) {
    this.activity = paramDialActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
  }
}
