package com.zalteza.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Only dismisses the dialog; no listener from the builder is called.
 */
class CancelButtonListener implements OnClickListener {
  final CustomDialog.Builder builder;
  private final CustomDialog dialog;

  CancelButtonListener(CustomDialog.Builder paramBuilder, CustomDialog paramCustomDialog) {
    this.builder = paramBuilder;
    this.dialog = paramCustomDialog;
  }

  public void onClick(View paramView) {
    this.dialog.dismiss();
  }
}
