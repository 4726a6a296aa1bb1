/*
 * Dialog button listener whose onClick does nothing, so a click only has the dialog's own effect,
 * such as closing.
 */
package com.zalteza.android.recharge;

import android.content.DialogInterface;

class CloseHintDialogListener implements DialogInterface.OnClickListener {
    final KcRechargeMain activity;
    
    CloseHintDialogListener(KcRechargeMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
