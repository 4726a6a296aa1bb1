package com.zalteza.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

class HideViewClickListener implements OnClickListener {
  final DialActivity activity;

  HideViewClickListener(DialActivity paramDialActivity) {
    this.activity = paramDialActivity;
  }

  public void onClick(View paramView) {
    // 8 is View.GONE, so the notice also stops taking layout space.
    activity.noticeView.setVisibility(8);
  }
}
