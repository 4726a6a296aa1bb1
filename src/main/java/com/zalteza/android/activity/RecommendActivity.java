/*
 * Offers two recommendation paths from one screen. The register button opens a contact picker, or,
 * when the launching intent carried a "recNumber" extra, goes straight to the recommendation
 * screen with that number as "phoneList". The recharge link opens the recharge recommendation
 * screen.
 */
package com.zalteza.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.recommend.KcContactsSelectMainActivity;
import com.zalteza.android.recommend.RecommendMain;
import com.zalteza.android.recommend.RecommendToRechargeActivity;
import com.sycm.smdh.R;

public class RecommendActivity extends KcBaseActivity implements
		View.OnClickListener {
	private String recNumber = null;
	private TextView recommendNoticeText;
	private Button registerButton;
	private TextView rechargeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_layout);
		setPageTitle("推荐好友");
		initTitleBar();

		initViews();

		recNumber = this.getIntent().getStringExtra("recNumber");
	}

	private void initViews() {
		recommendNoticeText = (TextView) findViewById(R.id.recommend_notice_text);
		recommendNoticeText.setText(this.getResources().getString(
				R.string.recommend_summary));

		registerButton = (Button) findViewById(R.id.register_button);
		rechargeButton = (TextView) findViewById(R.id.recharge_button);
		
		// Html.fromHtml turns the markup into styled text, so the second half shows as a blue
		// underlined link while the whole TextView takes the click.
		String text2 = "如果对方已经注册，请<font color='#1e4cc2'><u>推荐充值</u></font>";		
		Spanned spanned = Html.fromHtml(text2);
		rechargeButton.setText(spanned);
		
		registerButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_button:
			Intent intent = new Intent();
			if (recNumber == null || recNumber.equals("")) {
				intent.setClass(context, KcContactsSelectMainActivity.class);
			} else {
				intent.setClass(context, RecommendMain.class);
				intent.putExtra("phoneList", recNumber.toString());
			}
			startActivity(intent);
			break;
		case R.id.recharge_button:
			// Reuses the intent variable declared in the first case, because all cases of a switch
			// share one scope.
			intent = new Intent();
			intent.setClass(context, RecommendToRechargeActivity.class);
			startActivity(intent);
			break;
		}
	}

}
