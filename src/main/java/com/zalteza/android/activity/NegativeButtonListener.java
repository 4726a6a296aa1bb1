/*
 * Negative-button click handler for the custom dialog. It dismisses the dialog first, then calls
 * the builder's negative listener, if one is set, with the dialog and BUTTON_NEGATIVE. The
 * listener is read when the button is clicked.
 */
package com.zalteza.android.activity;

import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;

class NegativeButtonListener implements OnClickListener {
  final CustomDialog.Builder builder;
  private final CustomDialog dialog;

  NegativeButtonListener(CustomDialog.Builder builder, CustomDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    this.dialog.dismiss();
    if (this.builder.negativeListener != null)
      builder.negativeListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
