/*
 * Click handler for the custom dialog's cancel button; it only dismisses the dialog and calls
 * neither listener set on the builder.
 */
package com.zalteza.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

class CancelButtonListener implements OnClickListener {
  final CustomDialog.Builder builder;
  private final CustomDialog dialog;

  CancelButtonListener(CustomDialog.Builder builder, CustomDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  public void onClick(View view) {
    this.dialog.dismiss();
  }
}
