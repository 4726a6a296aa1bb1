package com.zalteza.android.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * Calls onListScrolled on every scroll-state change, including returning to idle; scroll positions
 * are ignored.
 */
class ScrollStateRefreshListener implements OnScrollListener {
  final DialActivity activity;

  ScrollStateRefreshListener(DialActivity paramDialActivity) {
    this.activity = paramDialActivity;
  }

  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
  }

  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt) {
    activity.onListScrolled();
  }
}
