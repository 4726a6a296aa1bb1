package com.zalteza.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

/**
 * Does nothing on click; any dismissal is left to the dialog itself.
 */
class NoOpDialogClickListener implements OnClickListener {
  final AutoRegisterActivity activity;

  NoOpDialogClickListener(AutoRegisterActivity paramAutoRegisterActivity) {
    this.activity = paramAutoRegisterActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
  }
}
