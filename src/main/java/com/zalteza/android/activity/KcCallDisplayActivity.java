/*
 * Drives call display from three buttons, each handing this activity to its own click listener. A
 * confirmed choice reaches ConfirmListener, which starts CoreService for the
 * "com.kc.logic.calldisplay" action with the signed account and the operation string. The reply
 * comes back as a broadcast under the same action, and onReceiveBroadcast parses it to update the
 * state line and toast the server's reason.
 */
package com.zalteza.android.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;
import com.smdh.io.CryptoUtil;
import com.sycm.smdh.R;

import org.json.JSONObject;

/**
 * Call display: open, stop or cancel its renewal, each after a confirmation; the server keeps
 * the account's state and its answer is shown.
 */
public class KcCallDisplayActivity extends KcBaseActivity {
	enum OperateType {
		OPERATE_OPEN, OPERATE_STOP, OPERATE_CANCEL
	}

	OperateType operateType;
	TextView stateText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_call_display);
		setPageTitle("来电显示");
		initTitleBar();
		stateText = (TextView) findViewById(R.id.calldisplay_state);
		findViewById(R.id.calldisplay_open).setOnClickListener(new OpenCallDisplayClickListener(this));
		findViewById(R.id.calldisplay_stop).setOnClickListener(new StopCallDisplayClickListener(this));
		findViewById(R.id.calldisplay_cancel).setOnClickListener(new CancelContinueClickListener(this));
	}

	/** Sends the confirmed operation (open, stop or cancel) to the server. */
	class ConfirmListener implements DialogInterface.OnClickListener {
		private final String operate;

		ConfirmListener(String operate) {
			this.operate = operate;
		}

		public void onClick(DialogInterface dialog, int which) {
			String kcid = PrefsHelper.getString(context, "PREFS_ID_OF_KC");
			Intent intent = new Intent(context, CoreService.class);
			intent.putExtra("action", "com.kc.logic.calldisplay");
			intent.putExtra("kcid", kcid);
			intent.putExtra("pwd", CryptoUtil.encrypt(PrefsHelper.getString(context, "PREFS_PASSWORD_OF_KC")));
			intent.putExtra("sign", CryptoUtil.encrypt(kcid + "SIGN_SALT_PLACEHOLDER"));
			intent.putExtra("operate", operate);
			// The receiver is registered and the loading shown before the service starts, so a
			// fast reply is not missed.
			prepareRequest();
			kcReceiver = new KcBroadcastReceiver();
			registerReceiver(kcReceiver, new IntentFilter("com.kc.logic.calldisplay"));
			showLoading();
			startService(intent);
		}
	}

	@Override
	protected void onReceiveBroadcast(Context ctx, Intent intent) {
		try {
			JSONObject jo = new JSONObject(intent.getStringExtra("msg"));
			// Only result "0" updates the state line; the reason is toasted on success and failure
			// alike.
			if (jo.getString("result").equals("0")) {
				stateText.setText("来电显示: " + (jo.getBoolean("open") ? "已开通" : "未开通")
						+ "\n自动续费: " + (jo.getBoolean("renew") ? "是" : "否"));
			}
			toast.show(jo.getString("reason"), 0);
		} catch (Exception e) {
			toast.show("服务器错误!", 0);
		}
	}
}
