/*
 * Dialog button handler that opens the system wireless settings screen through
 * ACTION_WIRELESS_SETTINGS; KcRechargeMain is not finished, so the user can return to it with
 * Back.
 */
package com.zalteza.android.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenWirelessSettingsListener implements DialogInterface.OnClickListener {
    final KcRechargeMain activity;
    
    OpenWirelessSettingsListener(KcRechargeMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.context.startActivity(intent);
    }
}
