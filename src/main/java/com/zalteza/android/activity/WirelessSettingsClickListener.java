package com.zalteza.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

/**
 * Opens the system wireless settings screen; the dialog and the clicked button are ignored.
 */
class WirelessSettingsClickListener implements OnClickListener {
  final AutoRegisterActivity activity;

  WirelessSettingsClickListener(AutoRegisterActivity paramAutoRegisterActivity) {
    this.activity = paramAutoRegisterActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    Intent localIntent = new Intent("android.settings.WIRELESS_SETTINGS");
    activity.context.startActivity(localIntent);
  }
}
