/*
 * On finger release, compares the touched view with the tab host's current tab view. The callback
 * goes to the context of the current tab's content view, which must implement
 * OnTabReselectListener to receive it.
 */
package com.zalteza.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.zalteza.android.view.OnTabReselectListener;

// 点击当前已选中的标签时，消耗该事件并通知当前activity执行重选动作。
class TabReselectTouchListener implements View.OnTouchListener{
	final NetPhoneMainTab tab;
	TabReselectTouchListener(NetPhoneMainTab tab){
		this.tab=tab;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v.equals(tab.getTabHost().getCurrentTabView())) {
				Context ctx = tab.getTabHost().getCurrentView().getContext();
				if (ctx instanceof OnTabReselectListener) {
					((OnTabReselectListener) ctx)
							.onTabReselect(v);
				}
				// Consumes the release even when the content does not implement the listener, so
				// the tab host never handles a tap on the selected tab. Other touches return false
				// and switch tabs as usual.
				return true;
			}
		}
		return false;
	}
}
