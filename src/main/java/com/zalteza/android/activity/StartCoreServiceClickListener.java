/*
 * Dialog button listener that clears the call log through CoreService using the activity's
 * context, whichever button index it receives.
 */
package com.zalteza.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.zalteza.android.service.CoreService;

class StartCoreServiceClickListener implements OnClickListener {
  final DialActivity activity;

  StartCoreServiceClickListener(DialActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
    CoreService.clearCallLog(activity.context);
  }
}
