/*
 * Dialog button listener that opens the system wireless settings screen. It starts an intent with
 * the WIRELESS_SETTINGS action from the activity's context, whichever button was pressed.
 */
package com.zalteza.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

class WirelessSettingsClickListener implements OnClickListener {
  final AutoRegisterActivity activity;

  WirelessSettingsClickListener(AutoRegisterActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    activity.context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
  }
}
