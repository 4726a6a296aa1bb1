package com.zalteza.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.NetPhoneMainTab;
import com.sycm.smdh.R;

/**
 * Shows the page "url" under "title"; "flag" "true" offers recharge in the title bar.
 */
public class KcHtmlActivity extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_html);
		Intent intent = getIntent();
		setPageTitle(intent.getStringExtra("title"));
		initTitleBar();
		if ("true".equals(intent.getStringExtra("flag"))) {
			showRightButton();
			((TextView) findViewById(R.id.title_right_txt)).setText("充值");
		}
		((WebView) findViewById(R.id.html_view)).loadUrl(intent.getStringExtra("url"));
	}

	/** Opens the recharge tab of the main screen. */
	@Override
	protected void onRightButtonClick() {
		NetPhoneMainTab.pendingTabSwitch = true;
		startActivity(new Intent(this, NetPhoneMainTab.class).putExtra("pushToActivity", 2));
		finish();
	}
}
