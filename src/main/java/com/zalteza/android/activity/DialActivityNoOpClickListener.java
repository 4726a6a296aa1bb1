/*
 * Dialog button listener for DialActivity whose click does nothing. The stored activity reference
 * is not read here.
 */
package com.zalteza.android.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialActivityNoOpClickListener implements OnClickListener {
  final DialActivity activity;

  DialActivityNoOpClickListener(DialActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which) {
  }
}
