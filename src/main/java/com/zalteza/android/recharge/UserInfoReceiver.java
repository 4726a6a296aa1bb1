/*
 * Broadcast receiver that refreshes RechargeMain's charge info text from DeviceUtil.getDeviceId
 * each time a broadcast arrives.
 */
package com.zalteza.android.recharge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalteza.android.DeviceUtil;
import com.sycm.smdh.R;

class UserInfoReceiver extends BroadcastReceiver {
    final RechargeMain rechargeMain;

    UserInfoReceiver(RechargeMain rechargeMain) {
        this.rechargeMain = rechargeMain;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String phoneNum = DeviceUtil.getDeviceId(rechargeMain.context);
        // An empty result shows the fixed directcharge_new text, and any other value is passed to
        // setChargeInfo.
        if ("".equals(phoneNum)) {
            rechargeMain.chargeInfoText.setText(R.string.directcharge_new);
        } else {
            rechargeMain.chargeInfoText.setChargeInfo(phoneNum);
        }
    }
}
