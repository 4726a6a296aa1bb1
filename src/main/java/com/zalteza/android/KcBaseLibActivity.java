/*
 * Gives each screen a main-thread handler, a reusable progress dialog, confirm dialogs and
 * broadcast receivers. Those receivers pass replies to overridable hooks and then hide the dialog.
 * Subclasses assign and register the request receivers, and `prepareRequest` or `onDestroy`
 * unregisters them. A static handler always points at the newest created or resumed screen, so
 * other code can post to it.
 */
package com.zalteza.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zalteza.android.activity.AutoRegisterActivity;
import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

/**
 * Base of the app's screens: handler, toasts, progress view, dialogs and the receivers that hand
 * CoreService replies to the hooks below.
 */
public class KcBaseLibActivity extends Activity {
	/** The handler of the screen created or resumed last. */
	public static Handler handler;

	/**
	 * Kept as a field so anonymous listeners, such as the login dialog's, can start activities
	 * from this screen.
	 */
	public Context context = this;
	public Toaster toast = new Toaster();

	/**
	 * Bound to the main looper, so `handleMessage` overrides always run on the UI thread.
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			KcBaseLibActivity.this.handleMessage(msg);
		}
	};

	/**
	 * Subclasses assign and register these. `prepareRequest` unregisters them before a new
	 * request.
	 */
	protected BroadcastReceiver kcReceiver, traceOrderReceiver;
	private BroadcastReceiver closeReceiver;
	private ProgressDialog progressDialog;

	public class Toaster {
		public void show(String msg, int duration) {
			Toast.makeText(KcBaseLibActivity.this, msg, duration).show();
		}
	}

	/** Hands a CoreService reply to onReceiveBroadcast, then hides the loading view. */
	public class KcBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			onReceiveBroadcast(ctx, intent);
			dismissLoading();
		}
	}

	public class TraceOrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			onTraceOrderReceive(ctx, intent);
			dismissLoading();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = mHandler;
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler = mHandler;
	}

	/**
	 * Unregisters every receiver and closes the dialog before super. A dialog still showing on a
	 * destroyed screen leaks its window.
	 */
	@Override
	protected void onDestroy() {
		prepareRequest();
		if (closeReceiver != null)
			unregisterReceiver(closeReceiver);
		closeReceiver = null;
		dismissLoading();
		super.onDestroy();
	}

	protected void handleMessage(Message msg) {
	}

	protected void onReceiveBroadcast(Context context, Intent intent) {
	}

	protected void onTraceOrderReceive(Context context, Intent intent) {
	}

	/** Drops the receivers of earlier requests. */
	public void prepareRequest() {
		// After unregistering, both fields are set to null. Unregistering the same receiver twice
		// would throw IllegalArgumentException, so a later call or `onDestroy` skips them.
		BroadcastReceiver[] receivers = { kcReceiver, traceOrderReceiver };
		for (BroadcastReceiver r : receivers) {
			if (r != null)
				unregisterReceiver(r);
		}
		kcReceiver = traceOrderReceiver = null;
	}

	public void showLoading() {
		showLoading("正在加载,请稍候...");
	}

	public void showTraceProgressDialog() {
		showLoading("正在查询充值结果,请稍候...");
	}

	public void showLoading(String msg) {
		// a trace that runs after the screen closed has no window to show it on
		if (isFinishing())
			return;
		// One dialog is created on first use and reused. Later calls only change its message and
		// show it again.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	/**
	 * Does nothing when no dialog exists yet or it is already hidden, so callers may call it
	 * freely.
	 */
	public void dismissLoading() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	public String getImsi() {
		return DeviceUtil.getImsi(this);
	}

	public boolean isLoggedIn() {
		return PrefsHelper.isLoggedIn(this);
	}

	/** Not logged in: offers the login screen and returns false. */
	public boolean checkLogin(int promptRes) {
		// Returns false as soon as the dialog is shown, without waiting for the choice. The login
		// button opens AutoRegisterActivity, and cancel only closes the dialog.
		if (isLoggedIn())
			return true;
		showConfirmDialog(getString(R.string.lb_alter), getString(promptRes), "登录", "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startActivity(new Intent(context, AutoRegisterActivity.class));
					}
				}, null);
		return false;
	}

	public void showConfirmDialog(String title, String msg, String positive, String negative,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		// A null listener leaves that button closing the dialog and nothing else.
		new AlertDialog.Builder(this).setTitle(title).setMessage(msg)
				.setPositiveButton(positive, positiveListener)
				.setNegativeButton(negative, negativeListener).show();
	}

	public void showConfirmDialog(int titleRes, int msgRes,
			DialogInterface.OnClickListener positiveListener,
			DialogInterface.OnClickListener negativeListener) {
		// The positive label comes from R.string.ok. The negative label is fixed text rather than
		// a resource.
		showConfirmDialog(getString(titleRes), getString(msgRes), getString(R.string.ok), "取消",
				positiveListener, negativeListener);
	}

	/** Finishes the activity when RechargeMain closes the app. */
	public void onActivityStart(final Activity activity) {
		// Registers at most once per screen, so repeated calls do not add duplicate receivers.
		if (closeReceiver != null)
			return;
		closeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				// Finishes the activity passed in, which may differ from this screen. Either of
				// the two close actions triggers it.
				activity.finish();
			}
		};
		IntentFilter filter = new IntentFilter("com.close.register_activity_new_main");
		filter.addAction("com.close.register_activity_new_regiser");
		registerReceiver(closeReceiver, filter);
	}
}
