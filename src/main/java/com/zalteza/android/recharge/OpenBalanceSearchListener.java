/*
 * Dialog button handler that clears the "FirstRecharge" preference and opens
 * KcSearchBalanceActivity, leaving KcRechargeMain open underneath.
 */
package com.zalteza.android.recharge;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalteza.android.activity.KcSearchBalanceActivity;
import com.zalteza.android.base.PrefsHelper;

class OpenBalanceSearchListener implements DialogInterface.OnClickListener {
    final KcRechargeMain activity;
    
    OpenBalanceSearchListener(KcRechargeMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity.context, KcSearchBalanceActivity.class);
        // The flag is set to false on every click, before the balance screen is started.
        PrefsHelper.putBoolean(activity.context, "FirstRecharge", false);
        activity.startActivity(intent);
    }
}
