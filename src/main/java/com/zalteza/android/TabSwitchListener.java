/*
 * Click handler that makes the four tab buttons visible, hides the call layout and selects the tab
 * at index 1. The tab widget must have at least four children.
 */
package com.zalteza.android;

import android.view.View;

class TabSwitchListener implements View.OnClickListener {
	final NetPhoneMainTab tab;
	TabSwitchListener(NetPhoneMainTab tab){
		this.tab=tab;
	}

	@Override
	public void onClick(View v) {
		tab.tabWidget.getChildTabViewAt(0).setVisibility(View.VISIBLE);
		tab.tabWidget.getChildTabViewAt(1).setVisibility(View.VISIBLE);
		tab.tabWidget.getChildTabViewAt(2).setVisibility(View.VISIBLE);
		tab.tabWidget.getChildTabViewAt(3).setVisibility(View.VISIBLE);
		tab.callLayout.setVisibility(View.GONE);
		tab.tabHost.setCurrentTab(1);
	}

}
