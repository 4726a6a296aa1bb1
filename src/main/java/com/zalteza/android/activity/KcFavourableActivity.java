/*
 * Shows the "FavourableInfo" text saved in preferences, or a fixed no-offers message when that
 * text is empty. Nothing is fetched here, so the page is only as current as the last save.
 */
package com.zalteza.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

/**
 * The favourable (offer) information last saved from the system messages.
 */
public class KcFavourableActivity extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_favourable);
		setPageTitle("优惠活动");
		initTitleBar();
		String info = PrefsHelper.getString(context, "FavourableInfo");
		((TextView) findViewById(R.id.favourable_text)).setText(info.length() > 0 ? info : "暂无优惠活动");
	}
}
