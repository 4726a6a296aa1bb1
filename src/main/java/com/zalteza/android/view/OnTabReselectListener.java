package com.zalteza.android.view;

import android.view.View;

/**
 * A tab's screen told that its already selected tab was tapped again.
 */
public interface OnTabReselectListener {
	void onTabReselect(View tabView);
}
