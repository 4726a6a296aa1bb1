/*
 * Queries the balance once for each creation of the screen. onCreate builds a bundle with the
 * account id, the encrypted password and the signature, registers a receiver for
 * "com.kc.logic.searchbalance", then starts CoreService with the bundle. onReceiveBroadcast parses
 * the reply and either shows and saves the balance in yuan or shows the server's reason.
 */
package com.zalteza.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.KcBaseLibActivity;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;
import com.smdh.io.CryptoUtil;
import com.sycm.smdh.R;

import org.json.JSONObject;

/**
 * 余额查询: asks the server for the account's balance, shows it and keeps it as BASICBALANCE.
 */
public class KcSearchBalanceActivity extends KcBaseActivity {
	private TextView balanceView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_search_balance);
		setPageTitle("余额查询");
		initTitleBar();
		balanceView = (TextView) findViewById(R.id.balanceValue);

		String kcid = PrefsHelper.getString(context, "PREFS_ID_OF_KC");
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.searchbalance");
		bundle.putString("kcid", kcid);
		bundle.putString("pwd", CryptoUtil.encrypt(PrefsHelper.getString(context, "PREFS_PASSWORD_OF_KC")));
		bundle.putString("sign", CryptoUtil.encrypt(kcid + "SIGN_SALT_PLACEHOLDER"));
		// The receiver is registered before startService, so the reply broadcast cannot arrive
		// before anything is listening.
		prepareRequest();
		showLoading("正在查询余额,请稍候...");
		kcReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcReceiver, new IntentFilter("com.kc.logic.searchbalance"));
		startService(new Intent(context, CoreService.class).putExtras(bundle));
	}

	@Override
	protected void onReceiveBroadcast(Context ctx, Intent intent) {
		try {
			JSONObject json = new JSONObject(intent.getStringExtra("msg"));
			if (json.getInt("result") == 0) {
				String balance = json.getString("balance");
				PrefsHelper.putString(context, "BASICBALANCE", balance);
				balanceView.setText("基本账户余额：" + balance + "元");
			} else {
				// optString gives an empty string when "reason" is missing, which leaves the line
				// blank; BASICBALANCE keeps its last value.
				balanceView.setText(json.optString("reason"));
			}
		} catch (Exception e) {
			balanceView.setText("查询失败，请稍后再试！");
		}
	}
}
