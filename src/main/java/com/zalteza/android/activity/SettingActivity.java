/*
 * Builds the settings menu: initViews wires each row, a LinearLayout, to a click-listener object
 * created with the activity, and each listener receives this activity. onCreate sets the layout
 * and title bar, wires the rows, then registers a broadcast receiver for a close-settings action.
 * onResume sets the account row's label from the login state each time the screen comes to the
 * front.
 */
package com.zalteza.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.KcBaseLibActivity;
import com.zalteza.android.base.AppConfig;
import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

public class SettingActivity extends KcBaseActivity {
	private LinearLayout dialModeLayout;
	private LinearLayout checkMoneyLayout;
	private LinearLayout checkBillListLayout;// 查询流水
	private LinearLayout costInfoLayout;// 费率信息
	private LinearLayout rechargeInfoLayout;// 充值信息

	private LinearLayout autoAnswerLayout;// 自动接听
	private LinearLayout registerLayout;// 自动注册帐号
	private LinearLayout loginLayout;// 登陆
	private TextView accountText;
	private LinearLayout callDispLayout;// 来电显示
	private LinearLayout customerServiceLayout;// 客服
	private LinearLayout upgradeLayout;// 升级
	private LinearLayout guanwangLayout;
	private LinearLayout aboutLayout;
	private LinearLayout helpLayout;
	String tag = "KcSettingActivity";

	/**
	 * The balance and bill-list rows get two separate instances of the same listener class, as do
	 * the register and login rows below, so each pair runs the same listener code.
	 */
	private View.OnClickListener checkMoneyListener = new SettingBalanceClickListener(
			this);
	private View.OnClickListener checkBillListListener = new SettingBalanceClickListener(
			this);
	private View.OnClickListener costInfoListener = new PriceInfoClickListener(this);
	private View.OnClickListener rechargeInfoListener = new RechargeInfoClickListener(
			this);

	private View.OnClickListener registerListener = new AutoRegisterClickListener(
			this);
	private View.OnClickListener autoAnswerListener = new AutoAnswerClickListener(
			this);

	private View.OnClickListener loginListener = new AutoRegisterClickListener(this);
	private View.OnClickListener callDispListener = new CallDisplayClickListener(
			this);
	private View.OnClickListener customerServiceListener = new CustomerServiceClickListener(
			this);
	private View.OnClickListener upgradeListener = new SettingUpgradeClickListener(
			this);
	private View.OnClickListener guanwangListener = new KcLoginClickListener(this);
	private View.OnClickListener aboutListener = new KcAboutClickListener(this);
	private View.OnClickListener helpListener = new HelpClickListener(this);

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_layout_setting);
		setPageTitle("设置");
		initTitleBar();
		initViews();
		initReceiver();
	}

	/**
	 * Calls prepareRequest before registering. kcReceiver is a field inherited from the base
	 * class, and it is registered for the one action added to the filter.
	 */
	public void initReceiver() {
		prepareRequest();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter
				.addAction("com.sangcall.action.closesettingview");
		kcReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		this.registerReceiver(kcReceiver, intentFilter);
	}

	@Override
	protected void onReceiveBroadcast(Context context,
			Intent intent) {
		super.onReceiveBroadcast(context, intent);
		if (AppConfig.debugEnabled) {
			finish();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		checkMoneyLayout = (LinearLayout) findViewById(R.id.set_check_money_id);
		checkMoneyLayout.setOnClickListener(checkMoneyListener);

		checkBillListLayout = (LinearLayout) findViewById(R.id.set_check_bill_list_id);
		checkBillListLayout.setOnClickListener(checkBillListListener);

		costInfoLayout = (LinearLayout) findViewById(R.id.set_cost_info_id);
		costInfoLayout.setOnClickListener(costInfoListener);

		rechargeInfoLayout = (LinearLayout) findViewById(R.id.set_recharge_info_id);
		rechargeInfoLayout.setOnClickListener(rechargeInfoListener);

		autoAnswerLayout = (LinearLayout) findViewById(R.id.set_autoAnswer);
		autoAnswerLayout.setOnClickListener(autoAnswerListener);

		registerLayout = (LinearLayout) findViewById(R.id.set_register_id);
		registerLayout.setOnClickListener(registerListener);

		accountText = (TextView) findViewById(R.id.accounttext);

		loginLayout = (LinearLayout) findViewById(R.id.set_login_id);
		loginLayout.setOnClickListener(loginListener);

		callDispLayout = (LinearLayout) findViewById(R.id.set_call_disp_id);
		callDispLayout.setOnClickListener(callDispListener);

		customerServiceLayout = (LinearLayout) findViewById(R.id.set_customerservice_id);
		customerServiceLayout.setOnClickListener(customerServiceListener);
		upgradeLayout = (LinearLayout) findViewById(R.id.set_upgrade_id);
		// The upgrade row is made visible only when orderId is longer than five characters. A
		// six-character id shows it; a five-character one leaves the visibility the layout gives.
		// Its listener is attached either way.
		if (PrefsHelper.orderId != null
				&& PrefsHelper.orderId.length() > 5) {
			upgradeLayout.setVisibility(View.VISIBLE);
		}
		upgradeLayout.setOnClickListener(upgradeListener);

		guanwangLayout = (LinearLayout) findViewById(R.id.set_guanwang_id);
		guanwangLayout.setOnClickListener(guanwangListener);

		aboutLayout = (LinearLayout) findViewById(R.id.set_about_id);
		aboutLayout.setOnClickListener(aboutListener);

		helpLayout = (LinearLayout) findViewById(R.id.set_help_id);
		helpLayout.setOnClickListener(helpListener);

		dialModeLayout = (LinearLayout) findViewById(R.id.dial_mode);
		dialModeLayout.setOnClickListener(new DialModeClickListener(this));

		// The net test row is wired without a field, since nothing else here touches it.
		findViewById(R.id.set_nettest_id).setOnClickListener(
				new SettingNetTestClickListener(this));

		// Both captions are built from the app_name resource: "关于" (about) followed by the name,
		// and the name followed by "官网" (official site).
		TextView aboutview = (TextView) findViewById(R.id.sql_about);
		aboutview.setText("关于" + this.getResources().getString(R.string.app_name));
		TextView siteview = (TextView) findViewById(R.id.sql_site);
		siteview.setText(this.getResources().getString(R.string.app_name)
				+ "官网");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLoggedIn()) {
			accountText.setText("切换帐号");
		} else {
			accountText.setText("登录帐号");
		}
	}

}
