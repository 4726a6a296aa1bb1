/*
 * Dialog click listener that takes no action of its own, so the button just triggers the dialog's
 * built-in handling.
 */
package com.zalteza.android.recharge;

import android.content.DialogInterface;

class CloseServiceDialogListener implements DialogInterface.OnClickListener {
    final KcRechargeMain activity;
    
    CloseServiceDialogListener(KcRechargeMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
