/*
 * Click listener that hides the activity's notice view with GONE, so the view also gives up its
 * layout space.
 */
package com.zalteza.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

class HideViewClickListener implements OnClickListener {
  final DialActivity activity;

  HideViewClickListener(DialActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    activity.noticeView.setVisibility(View.GONE);
  }
}
