/*
 * Dialog button handler that calls the number stored under the "service_phone" preference and then
 * closes KcRechargeMain.
 */
package com.zalteza.android.recharge;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.zalteza.android.base.PrefsHelper;

class CallServicePhoneListener implements DialogInterface.OnClickListener {
    final KcRechargeMain activity;
    
    CallServicePhoneListener(KcRechargeMain activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        String customerServiceNum = PrefsHelper.getString(activity.context, "service_phone");
        // ACTION_CALL starts the call directly rather than opening the dialer, and it needs the
        // CALL_PHONE permission.
        Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + customerServiceNum));
        activity.startActivity(phoneIntent);
        activity.finish();
    }
}
