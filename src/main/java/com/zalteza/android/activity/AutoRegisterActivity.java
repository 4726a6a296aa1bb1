/*
 * Registration and login screen where the user enters a phone number and a verification code.
 * Requests go to CoreService as Bundle extras, and the reply comes back as a broadcast to a
 * receiver registered just before the service starts. A successful login stores the account in
 * preferences, announces success, stops the code countdown and opens NetPhoneMainTab. The
 * send-code button is locked during a countdown driven by a Timer running CountdownTask, which
 * posts MSG_CODE_STATE messages whose text becomes the button label.
 */
package com.zalteza.android.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalteza.android.DeviceUtil;
import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.KcBaseLibActivity;
import com.zalteza.android.NetPhoneMainTab;
import com.zalteza.android.base.DeviceInfo;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;
import com.smdh.io.CryptoUtil;
import com.smdh.io.NetworkUtil;
import com.sycm.smdh.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AutoRegisterActivity extends KcBaseActivity {

	EditText phoneInput, codeInput;
	private Button registerButton;
	private Button sendCodeButton;
	/**
	 * Saved unencrypted to preferences when a login reply succeeds.
	 */
	String password;
	private Timer countdownSchedule;
	private TimerTask countdownTask;
	private CountDownTimer countdownTimer;
	/**
	 * Reset to 30 each time startCountdown runs.
	 */
	int countdownSeconds = 30;
	final int MSG_CODE_STATE = 101;
	/**
	 * Launch extra; the value 6 makes the back key simply finish instead of opening the main tab.
	 */
	private int fromForgotPassword=0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		fromForgotPassword=getIntent().getIntExtra("ungointo_forgetPwd", 0);
		setContentView(R.layout.kc_welcome_apn_register);
		setTitleText("领取话费并注册");
		phoneInput = (EditText) findViewById(R.id.register_phone);
		codeInput = (EditText) findViewById(R.id.register_ma);
		registerButton = (Button) findViewById(R.id.register_submit);
		sendCodeButton = (Button) findViewById(R.id.yanzhenma);
		// sendCodeListener is a field initializer, so it is already set when onCreate runs.
		registerButton.setOnClickListener(new LoginSubmitListener(this));
		sendCodeButton.setOnClickListener(sendCodeListener);

	}

	@Override
	protected void onStart() {
		super.onStart();
		onActivityStart(this);
	}

	@Override
	protected void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		Bundle bundle;
		String action = intent.getAction();
		// A broadcast with no action only clears the loading indicator.
		if (action == null) {
			dismissLoading();
		} else if (action.equals("com.kc.logic.register")) {

		} else if (action.equals("com.kc.logic.login")) {
			String data = intent.getStringExtra("msg");
			Message message = mHandler.obtainMessage();
			bundle = new Bundle();
			try {
				JSONObject jo = new JSONObject(data);
				if (jo.getString("result").equals("0")) {
					// Along with the reply's "mobile" and "kcid", the device IMSI is saved so
					// later screens can read the account from preferences.
					String imsi=getImsi();
					String nickname=jo.getString("mobile");
					String kcid=jo.getString("kcid");
					PrefsHelper.putString(this.context, "PREFS_ID_OF_KC",kcid);
					PrefsHelper.putString(this.context, "PREFS_PASSWORD_OF_KC", password);
					PrefsHelper.putString(this.context, "PREFS_PHONE_NUMBER",nickname);
					PrefsHelper.putString(this.context, "PREFS_PHONE_IMSI", imsi);
					// "calltime" is optional; a reply without it still counts as a successful
					// login.
					try {
						PrefsHelper.putString(this.context, "call_time",jo.getString("calltime"));
					} catch (Exception e) {}
				    this.sendBroadcast(new Intent("com.zalteza.android.succeed_register"));
				    // The countdown is stopped before leaving so its timer stops posting label
				    // updates.
				    cancelCountdown();
					Intent callIntent= new Intent();
					callIntent.setClass(this.context, NetPhoneMainTab.class);
					startActivity(callIntent);
					finish();
					// Returning here skips the failure toast below.
					return;
				} else {
					bundle.putString("msg", jo.getString("reason"));
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				bundle.putString("msg", "登录失败，请稍后再试！");
			}
			// Both a server rejection and an unparsable reply end here with the same generic
			// failure toast.
			dismissLoading();
			toast.show("登录失败，请稍后再试！", 1);
		}
	}

	/**
	 * Loading is shown and the receiver registered before the service starts, so the reply
	 * broadcast has a listener when it arrives.
	 */
	void startRegisterRequest(Bundle bundle) {
		showLoading();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.register");
		this.kcReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		// Each request stores a fresh receiver in kcReceiver that listens only for its own action.
		registerReceiver(this.kcReceiver, filter);
		Intent callIntent = new Intent(this, CoreService.class);
		callIntent.putExtras(bundle);
		startService(callIntent);
	}

	void requestLogin(String account, String pwd) {
		String imsi=DeviceUtil.getImsi(this);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.login");
		bundle.putString("account", account);
		// The password and a sign made from the account plus a fixed suffix are both passed
		// through CryptoUtil.encrypt before sending.
		bundle.putString("pwd",CryptoUtil.encrypt(pwd));
		bundle.putString("imsi", imsi);
		// "v" comes from the "DfineV" preference; brand and platform codes come from DeviceInfo.
		bundle.putString("v", PrefsHelper.getString(this.context,"DfineV"));
		bundle.putString("brandid", DeviceInfo.getChannelCode());
		bundle.putString("pv", DeviceInfo.getPlatform());
				
		bundle.putString("sign", CryptoUtil.encrypt(account +
	    		"SIGN_SALT_PLACEHOLDER"));
		startLoginRequest(bundle);
	}

	private void startLoginRequest(Bundle bundle) {
		showLoading();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.login");
		this.kcReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(this.kcReceiver, filter);
		Intent callIntent = new Intent(this, CoreService.class);
		callIntent.putExtras(bundle);
		startService(callIntent);
	}

	/**
	 * Returns false and offers the wireless settings in a dialog when there is no connection;
	 * callers decide whether to stop.
	 */
	final boolean checkNetwork() {
		boolean connected = true;
		if (!NetworkUtil.isConnected(this.context)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
			builder.setTitle("一键注册");
			builder.setMessage("未连接网络，马上检查网络设置吧！");
			builder.setPositiveButton("确定", new WirelessSettingsClickListener(
					this));
			builder.setNegativeButton("取消", new NoOpDialogClickListener(this));
			builder.show();
			connected = false;
		}
		return connected;
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MSG_CODE_STATE:
			String timeText = msg.obj.toString();
			sendCodeButton.setText(timeText);
			// The label "get verification code" marks the end of the countdown and re-enables the
			// button; any other text keeps it grey and unclickable.
			if (timeText.equals("获取验证码")) {
				sendCodeButton.setBackgroundResource(R.drawable.button_login);
				sendCodeButton.setClickable(true);
			} else {
				sendCodeButton
						.setBackgroundResource(R.drawable.btn_login_noclickable);
				sendCodeButton.setClickable(false);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		dismissLoading();
		// Cancelling the Timer discards its pending ticks, so no label updates are posted after
		// destruction.
		if (this.countdownSchedule != null) {
			this.countdownSchedule.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			dismissLoading();
			// After finishing, the key is still passed to super.onKeyDown below.
			if (fromForgotPassword==6) {
				finish();
			}else{
				Intent intent=new Intent(context, NetPhoneMainTab.class);
				intent.putExtra("isNormalFlow", false);
				startActivity(intent);
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	private View.OnClickListener sendCodeListener = new RegisterSubmitListener(
			this);

	/**
	 * Both are null until the first startCountdown, hence the checks.
	 */
	public void cancelCountdown() {
		if (this.countdownSchedule != null)
			this.countdownSchedule.cancel();
		if (this.countdownTask != null)
			this.countdownTask.cancel();
	}

	public void startCountdown() {
		countdownSeconds = 30;
		countdownSchedule = new Timer();
		countdownTask = new CountdownTask(this);
		// Delay 0 and period 1000 ms: the first tick runs at once, then once per second.
		countdownSchedule.schedule(countdownTask, 0, 1000);
	}
}
