/*
 * Listener for a KcRechargeMain dialog button; onClick is empty, so pressing it does only what the
 * dialog itself does.
 */
package com.zalteza.android.recharge;

import android.content.DialogInterface;

class CloseNetworkDialogListener implements DialogInterface.OnClickListener {
    final KcRechargeMain activity;
    
    CloseNetworkDialogListener(KcRechargeMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
