/*
 * Dialog button handler that leaves KcRechargeAll for NetPhoneMainTab, passing isNormalFlow=false
 * and pushToActivity=2 as extras and raising NetPhoneMainTab's static pendingTabSwitch flag.
 */
package com.zalteza.android.recharge;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalteza.android.NetPhoneMainTab;

class ReturnToMainTabListener implements DialogInterface.OnClickListener {
    final KcRechargeAll activity;
    
    ReturnToMainTabListener(KcRechargeAll activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("isNormalFlow", false);
        intent.putExtra("pushToActivity", 2);
        // Set before startActivity, so the flag is already true when NetPhoneMainTab starts.
        NetPhoneMainTab.pendingTabSwitch = true;
        intent.setClass(activity, NetPhoneMainTab.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
