/*
 * Scroll listener that ignores scroll positions. It calls the activity's onListScrolled on every
 * scroll-state change, including when scrolling stops and the list goes idle.
 */
package com.zalteza.android.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class ScrollRefreshListener implements OnScrollListener {
  final DialActivity activity;

  ScrollRefreshListener(DialActivity activity) {
    this.activity = activity;
  }

  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }

  public void onScrollStateChanged(AbsListView view, int scrollState) {
    activity.onListScrolled();
  }
}
