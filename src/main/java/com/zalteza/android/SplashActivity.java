/*
 * Launch screen that prepares app-wide settings and then routes to the next screen. onCreate
 * restores the server prefix, records the app version, seeds first-run preferences, reports the
 * install, adds a launcher shortcut once and starts the core service. After that it draws the
 * splash. showSplashAndNavigate picks the background and the balance warning, then posts a delayed
 * message to the shared handler. handleMessage maps that message code to a target activity and
 * finishes the splash. A pushToActivity extra other than -1 replaces the login-based choice.
 */
package com.zalteza.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteza.android.activity.AutoRegisterActivity;
import com.zalteza.android.activity.KcFavourableActivity;
import com.zalteza.android.activity.KcHtmlActivity;
import com.zalteza.android.activity.KcSearchBalanceActivity;
import com.zalteza.android.base.AppConfig;
import com.zalteza.android.base.DeviceInfo;
import com.zalteza.android.base.HttpClient;
import com.zalteza.android.base.Logger;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;
import com.smdh.io.ChannelResolver;
import com.smdh.io.NetworkUtil;
import com.sycm.smdh.R;

public class SplashActivity extends KcBaseLibActivity {
	/**
	 * Message code read from the pushToActivity extra. -1 means the normal login-based routing.
	 */
	private int pushTarget;
	Context ownContext = this;
	/**
	 * Starts as the static AppConfig.appVersion. initPreferences then replaces it with the
	 * previously stored version with its dots removed, before onCreate compares it.
	 */
	private String savedVersion = AppConfig.appVersion;
	TextView splashText;
	TextView sauceText;
	int pendingFlag = 0;
	private View.OnClickListener clickListener = new SplashClickListener(this);

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		Intent intent = new Intent();
		switch (msg.what) {
		case 2:
			intent.setClass(ownContext, KcFavourableActivity.class);
			ownContext.startActivity(intent);
			finish();
			break;
		case 3:
			Bundle bundleHelp = new Bundle();
			bundleHelp.putString("url", "file:///android_asset/help.html");
			bundleHelp.putString("title", "帮助中心");
			bundleHelp.putString("flag", "false");
			intent.putExtras(bundleHelp);
			intent.setClass(ownContext, KcHtmlActivity.class);
			ownContext.startActivity(intent);
			finish();
			break;
		case 4:
			Bundle bundleRecharge = new Bundle();
			bundleRecharge.putString("url", "file:///android_asset/recharge.html");
			bundleRecharge.putString("title", "充值说明");
			bundleRecharge.putString("flag", "true");
			intent.putExtras(bundleRecharge);
			intent.setClass(ownContext, KcHtmlActivity.class);
			ownContext.startActivity(intent);
			finish();
			break;
		case 5:
			intent.setClass(ownContext, KcSearchBalanceActivity.class);
			ownContext.startActivity(intent);
			finish();
			break;
		case 6:
			intent.putExtra("isNormalFlow", false);
			intent.putExtra("pushToActivity", 2);
			// The static field is set before startActivity, so it is already true when
			// NetPhoneMainTab starts.
			NetPhoneMainTab.pendingTabSwitch = true;
			intent.setClass(ownContext, NetPhoneMainTab.class);
			ownContext.startActivity(intent);
			finish();
			break;
		case 7:
			intent.setClass(ownContext, AutoRegisterActivity.class);
			ownContext.startActivity(intent);
			finish();
			break;
		case 1:
			intent.setClass(ownContext, NetPhoneMainTab.class);
			intent.putExtra("isNormalFlow", false);
			ownContext.startActivity(intent);
			finish();
			break;
		case 9:
			Toast.makeText(ownContext, "未检测到SD卡,可能会影响部分功能!", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the launcher's install-shortcut broadcast once. The ShortCut preference defaults to
	 * true and is cleared right after, so later launches skip this even if no launcher acted on
	 * it. duplicate=false asks the launcher not to add a second icon.
	 */
	private void addShortcut() {
		if (PrefsHelper
				.getBoolean(ownContext, "ShortCut", true)) {
			Intent shortCut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortCut.putExtra("duplicate", false);
			shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
			shortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
					Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.icon));
			// The shortcut relaunches this splash as a MAIN/LAUNCHER intent, the same entry the
			// app icon uses.
			Intent shortCutIntent = new Intent(getApplicationContext(), SplashActivity.class);
			shortCutIntent.setAction(Intent.ACTION_MAIN);
			shortCutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortCutIntent);
			sendBroadcast(shortCut);
			PrefsHelper.putBoolean(ownContext, "ShortCut", false);
		}
	}

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which is called later in
		// showSplashAndNavigate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A stored, non-empty UriPrefix replaces the built-in server URL; null or empty keeps the
		// default.
		String uriPrefix = PrefsHelper.getString(this, "UriPrefix");
		if (uriPrefix != null && !uriPrefix.equals(""))
			AppConfig.serverUrl = uriPrefix;
		// Must come before initPreferences, which stores this value as DfineV for the next launch
		// to compare against.
		AppConfig.appVersion = ChannelResolver.getVersionName(ownContext);
		// Must come before recordInstall, because on first run it seeds DfineUri_prefix, which
		// recordInstall reads to build its URL.
		initPreferences();
		InstallRecorder.recordInstall(ownContext);
		addShortcut();
		NetworkUtil.init(ownContext);
		startCoreService();
		PrefsHelper.putInt(ownContext, "ContactLocalNum", HttpClient.getContactLocalNum(ownContext));
		boolean versionChanged = false;
		try {
			int currentVerCode = ownContext.getPackageManager().getPackageInfo(
					DeviceInfo.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionCode;
			// True when no previous version was stored, or when its digits differ from the
			// installed versionCode. For example, a stored 1.2.3 becomes 123 and is compared with
			// versionCode 123. A non-numeric stored value throws and leaves this false.
			versionChanged = savedVersion == null || "".equals(savedVersion.trim())
					|| Integer.parseInt(savedVersion.trim().replace(".", "")) != currentVerCode;
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error("SplashActivity", e.getMessage(), e);
		}
		Intent intent = getIntent();
		pushTarget = intent.getIntExtra("pushToActivity", -1);
		if (versionChanged)
			showSplashAndNavigate();
		else
			showSplashAndNavigate();
	}

	/**
	 * Reads the previous DfineV before overwriting it with the current version, so savedVersion
	 * ends up holding the last launch's version. The DfineIsFirstIn block seeds server, key,
	 * product and push-timing defaults once, then clears the flag.
	 */
	private void initPreferences() {
		savedVersion = PrefsHelper.getString(ownContext, "DfineV").replace(".", "");
		PrefsHelper.putString(ownContext, "DfineV", AppConfig.appVersion);
		boolean dfineIsFirstIn = PrefsHelper.getBoolean(this, "DfineIsFirstIn", true);
		if (dfineIsFirstIn) {
			PrefsHelper.putString(ownContext, "DfineKey", "YOUR_SIGN_KEY");
			PrefsHelper.putString(ownContext, "DfineUri_prefix", AppConfig.serverUrl);
			PrefsHelper.putString(ownContext, "DfineDefaultResult",
					"{\"result\":-99,\"reason\":\"无法连接服务器,请稍后再试!\"}");
			PrefsHelper.putString(ownContext, "DfineProduct",
					ownContext.getResources().getString(R.string.app_name));
			PrefsHelper.putString(ownContext, "DfineACTION_INIT_REGSERVICE",
					"com.zalteza.android.action.regservice");
			PrefsHelper.putString(ownContext, "DfineACTION_RECHARGE_INFO",
					"com.zalteza.android.rechargeinfo");
			PrefsHelper.putBoolean(ownContext, "DfineIsOpenDetectionServer", AppConfig.logEnabled);
			PrefsHelper.putString(ownContext, "DfineAddrurl", "http://s.voip-service.example/addr");
			PrefsHelper.putString(ownContext, "last_get_push_time", "0");
			PrefsHelper.putString(ownContext, "last_show_push_time", "0");
			PrefsHelper.putString(ownContext, "last_failed_get_push_time", "0");
			PrefsHelper.putInt(ownContext, "last_get_push_result", 0);
			PrefsHelper.putBoolean(ownContext, "DfineIsFirstIn", false);
		}
	}

	/**
	 * Starts CoreService with the loadcalllog action in its extras. Calling startService on a
	 * running service delivers the intent again rather than creating a second instance.
	 */
	private void startCoreService() {
		Intent coreService = new Intent(ownContext, CoreService.class);
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.loadcalllog");
		coreService.putExtras(bundle);
		startService(coreService);
	}

	/**
	 * The stored splash image is used only while the current time lies within [imageStart,
	 * imageEnd]. Both bounds default to 0, so when nothing is stored the built-in background is
	 * used. A missing or undecodable file also falls back to it.
	 */
	private void showSplashAndNavigate() {
		setContentView(R.layout.splashregister);
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.splashScreen);
		Long start = PrefsHelper.getLong(ownContext, "imageStart", 0l);
		Long end = PrefsHelper.getLong(ownContext, "imageEnd", 0l);
		String url = PrefsHelper.getString(ownContext, "imagePath");
		// Converted to seconds, so imageStart and imageEnd are compared as seconds.
		Long current = System.currentTimeMillis() / 1000;
		if (start <= current && current <= end) {
			Bitmap picture = BitmapFactory.decodeFile(url);
			if (picture == null)
				rl.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.first_screen_fir));
			else
				rl.setBackgroundDrawable(new BitmapDrawable(picture));
		} else {
			rl.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.first_screen_fir));
		}
		// Empty balance text sets 0 and shows no warning. Text that fails to parse keeps 100 and
		// shows no warning. Parsed values below 1, other than 0, show the below-one warning, and
		// exactly 0 shows the zero warning. For example, "0.5" warns below one, "0" warns zero,
		// and "abc" hides both lines.
		if (pushTarget == -1) {
			String balanceText = PrefsHelper.getString(ownContext, "BASICBALANCE");
			float balance = 100;
			if (balanceText.length() > 0)
				try {
					balance = Float.parseFloat(balanceText);
				} catch (Exception e) {
				}
			else {
				balance = 0;
			}
			if (balanceText.length() > 0 && balance < 1 && balance != 0) {
				splashText = (TextView) findViewById(R.id.splashtext);
				sauceText = (TextView) findViewById(R.id.saucetext);
				splashText.setText("您的基本账户余额不足1元");
				sauceText.setText("请及时充值");
			} else if (balanceText.length() > 0 && 0 == balance) {
				splashText = (TextView) findViewById(R.id.splashtext);
				sauceText = (TextView) findViewById(R.id.saucetext);
				splashText.setText("您的基本账户余额为0元");
				sauceText.setText("请及时充值");
			} else {
				splashText = (TextView) findViewById(R.id.splashtext);
				sauceText = (TextView) findViewById(R.id.saucetext);
				splashText.setVisibility(View.INVISIBLE);
				sauceText.setVisibility(View.INVISIBLE);
			}

			// After 1.3 seconds, logged-out users go to registration (7) and logged-in users go to
			// the main tab (1).
			if (!PrefsHelper.isLoggedIn(ownContext))
				handler.sendEmptyMessageDelayed(7, 1300);
			else
				handler.sendEmptyMessageDelayed(1, 1300);

		} else
			handler.sendEmptyMessageDelayed(pushTarget, 1300);
	}

}
