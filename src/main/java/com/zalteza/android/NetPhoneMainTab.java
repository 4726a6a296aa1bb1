/*
 * Builds the app's main tabbed screen: a TabHost hosts the dial, contacts, recharge and user-info
 * activities, and a call bar is shown or hidden through CallLayoutController. onCreate registers
 * two broadcast receivers, announces a successful registration, picks the starting tab from the
 * "pushToActivity" extra, and sends a system-message request to CoreService. The JSON reply
 * arrives in onKcBroadcast, which writes settings to preferences and to static PrefsHelper fields,
 * rebuilds the recharge menu in a content provider, matches pending recharge orders and queues
 * handler messages. onHandleMessage turns those messages into upgrade prompts, an upgrade download
 * and notice dialogs, and markSysMsgRead records which notices were shown.
 */
package com.zalteza.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.zalteza.android.activity.CustomDialog;
import com.zalteza.android.activity.DialActivity;
import com.zalteza.android.activity.UserInfoActivity;
import com.zalteza.android.activity.UserInfoStore;
import com.zalteza.android.base.AppConfig;
import com.zalteza.android.base.DeviceInfo;
import com.zalteza.android.base.Logger;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.base.db.provider.RechargeMenuItem;
import com.zalteza.android.contacts.KcContactsListActivity;
import com.zalteza.android.recharge.RechargeMain;
import com.zalteza.android.service.CoreService;
import com.zalteza.android.view.CallLayoutController;
import com.smdh.io.CryptoUtil;
import com.smdh.io.NetworkUtil;
import com.sycm.smdh.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetPhoneMainTab extends KcBaseLibTabActivity implements
		CallLayoutController {
	/**
	 * The activity itself, used as the Context for preferences, the inflater and dialogs.
	 */
	Context hostContext = this;
	/**
	 * Public statics holding the indicator views of the first two tabs; initTabs assigns them, so
	 * after a second instance is created they point at that instance's views.
	 */
	public static View dialTabView = null;
	public static View contactTabView = null;
	/**
	 * When true at onResume, the tab named by the current intent's "pushToActivity" extra is
	 * selected, and then the flag is cleared.
	 */
	public static boolean pendingTabSwitch = false;
	private LayoutInflater layoutInflater = null;
	/**
	 * The dial tab's indicator, assigned once in initTabs; updateDialTabIcon always redraws this
	 * view, so it must keep pointing at the dial indicator.
	 */
	private View currentTabView = null;

	TabWidget tabWidget;
	LinearLayout callLayout;
     private LinearLayout addContactLayout;
	TabHost tabHost = null;
	/**
	 * Passed as the label to setTabIcon, which does not use it; initTabs reads indices 0, 1, 2 and
	 * 4.
	 */
	private String[] tabTitles = { "拨号", "联系人", "充值", "设置", "我" };
	private final int dialTabIndex = 0;
    private ImageButton callButton;
	
	/**
	 * Message codes dispatched in onHandleMessage: 0 shows the upgrade prompt, NOTICE_WHAT (1) the
	 * notice dialog, 101 starts the update download, 102 asks to install with msg.obj as the
	 * downloaded file.
	 */
	private final int UPGRADE_DOWNLOAD_WHAT = 101;
	final int UPGRADE_CONFIRM_WHAT = 102;

	private final int NOTICE_WHAT = 1;
	/**
	 * onDestroy sets this to "invalid", so a notice message that is still in the 500 ms delay
	 * queue shows no dialog on a destroyed activity.
	 */
	private String noticeStatus = "valid";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView; Android throws if window features
		// are requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.kc_tab_main);

		// This receiver is unregistered in onDestroy; registering without that pairing would leak
		// it.
		IntentFilter sendMsgFilter = new IntentFilter();
		sendMsgFilter.addAction("com.zalteza.android.sendmsg");
		registerReceiver(sendMsgReceiver, sendMsgFilter);

		Intent intent = getIntent();
		// Defaults to 0, the dial tab, when the launching intent has no extra.
		int initialTab = intent.getIntExtra("pushToActivity", 0);

		// Forwards the launching intent's "isNormalFlow" flag, true if absent, in a
		// "succeed_register" broadcast.
		Intent registerIntent = new Intent();
		registerIntent.setAction("com.zalteza.android.succeed_register");
		registerIntent.putExtra("isNormalFlow",
				intent.getBooleanExtra("isNormalFlow", true));
		sendBroadcast(registerIntent);

		callLayout = (LinearLayout) findViewById(R.id.tab_call_layout);
		callButton = (ImageButton)findViewById(R.id.tab_call_image_button);
		addContactLayout = (LinearLayout)findViewById(R.id.tab_add_contact_laout);
		
		callButton.setOnClickListener(new DialButtonListener(this));
		addContactLayout.setOnClickListener(new TabSwitchListener(this));
		
		
		tabHost = this.getTabHost();
		tabWidget = getTabWidget();
		
		// Tabs are added before the change listener is attached, so initTabs sets the dial icon
		// itself instead of relying on onTabChanged.
		initTabs(R.layout.tab_indicator);
		
		tabHost.setOnTabChangedListener(new TabChangeListener());
		
		int tabCount = tabWidget.getTabCount();
		
		// Gives every indicator the same background color; the selected-state look comes from each
		// icon's StateListDrawable.
		for (int i = 0; i < tabCount; i++) {
			tabWidget.getChildAt(i).setBackgroundResource(R.color.tabwidget);
		}

		tabHost.setCurrentTab(initialTab);

		// 后台获取订单卡密信息
		IntentFilter orderCardFilter = new IntentFilter();
		// Listens for the broadcast that onKcBroadcast sends after it finishes matching recharge
		// orders.
		orderCardFilter.addAction("com.zalteza.android.succeed_getorderlist");
		registerReceiver(orderListReceiver, orderCardFilter);

		// 请求非阻塞任务
		requestSysMsgs();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set first so that any pending NOTICE_WHAT message finds the activity closed.
		noticeStatus = "invalid";
		// Both receivers are assigned at construction, so these checks pass unless the fields are
		// reassigned.
		if (orderListReceiver != null) {
			unregisterReceiver(orderListReceiver);
		}
		if (sendMsgReceiver != null) {
			unregisterReceiver(sendMsgReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (pendingTabSwitch) {
			// -1 marks a missing extra and leaves the current tab unchanged.
			int tabIndex = getIntent().getIntExtra("pushToActivity", -1);
			if (tabIndex != -1)
				tabHost.setCurrentTab(tabIndex);
			pendingTabSwitch = false;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			Log.i("crash",intent.toString());
		}
		super.onNewIntent(intent);
		// Replacing the stored intent makes onResume read "pushToActivity" from this new intent
		// rather than from the one that first launched the activity.
		setIntent(intent);
	}

	private void setTabIcon(View tabContentView, int resIdIconNormal,
			int resIdIconPressed, CharSequence label) {
		ImageView tabIcon = (ImageView) tabContentView.findViewById(R.id.icon);
		// StateListDrawable uses the first state set that matches, so the selected entry must come
		// before the empty set, which matches every state.
		StateListDrawable stateDrawable = new StateListDrawable();

		stateDrawable.addState(new int[] { android.R.attr.state_selected },
				this.getResources().getDrawable(resIdIconPressed));
		stateDrawable.addState(new int[] {}, this.getResources().getDrawable(
				resIdIconNormal));
		 
		tabIcon.setBackgroundDrawable(stateDrawable);
		 
	}

	/**
	 * hidden is true when any tab other than dial is selected; the dial indicator then shows the
	 * invisibility icons, otherwise the visibility icons.
	 */
	private void updateDialTabIcon(boolean hidden) {
		 
		if (hidden) {
			setTabIcon(currentTabView, R.drawable.ic_tab_invisibility_normal,
					R.drawable.ic_tab_invisibility_pressed, tabTitles[dialTabIndex]);
		} else {
			setTabIcon(currentTabView, R.drawable.ic_tab_visibility_normal,
					R.drawable.ic_tab_visibility_pressed, tabTitles[dialTabIndex]);
		}
		 
	}

	/**
	 * Inflates the same indicator layout four times, one per tab, with tab ids "dial", "contact",
	 * "recharge" and "more"; TabChangeListener compares against "dial", so renaming that id stops
	 * the icon swap.
	 */
	private void initTabs(int layoutId) {
		Logger.info("kai_PUSH", "NetPhoneMainTab getLayout");
		layoutInflater = LayoutInflater.from(hostContext);

		View tabContentView = layoutInflater.inflate(layoutId, null);
		currentTabView = tabContentView;
		// 设置第一个Tab（拨号面板）
		dialTabView = tabContentView;
		setTabIcon(tabContentView, R.drawable.ic_tab_visibility_normal,
				R.drawable.ic_tab_visibility_pressed, tabTitles[dialTabIndex]);

		TabHost.TabSpec tabSpec = tabHost.newTabSpec("dial");
		tabSpec.setIndicator(tabContentView);
		tabSpec.setContent(new Intent(this, DialActivity.class));
		tabHost.addTab(tabSpec);
		
		// Only the dial indicator gets this touch listener; the other tabs react only through the
		// TabHost.
		tabContentView.setOnTouchListener(new TabReselectTouchListener(this));

		// 设置第二个Tab（联系人面板）
		tabContentView = layoutInflater.inflate(layoutId, null);
		contactTabView = tabContentView;
		 setTabIcon(tabContentView, R.drawable.ic_tab_contacts_normal,
		 R.drawable.ic_tab_contacts_pressed, tabTitles[1]);

		tabSpec = tabHost.newTabSpec("contact");
		tabSpec.setIndicator(tabContentView);
		tabSpec.setContent(new Intent(this, KcContactsListActivity.class));
		tabHost.addTab(tabSpec);

		// 设置第三个Tab
		tabContentView = layoutInflater.inflate(layoutId, null);
		 setTabIcon(tabContentView, R.drawable.ic_tab_money_normal,
		 R.drawable.ic_tab_money_pressed, tabTitles[2]);

		tabSpec = tabHost.newTabSpec("recharge");
		tabSpec.setIndicator(tabContentView);
		tabSpec.setContent(new Intent(this, RechargeMain.class));
		tabHost.addTab(tabSpec);


		// 设置第四个Tab
		tabContentView = layoutInflater.inflate(layoutId, null);
		 setTabIcon(tabContentView, R.drawable.ic_tab_more_normal,
		 R.drawable.ic_tab_more_pressed, tabTitles[4]);

		tabSpec = tabHost.newTabSpec("more");
		tabSpec.setIndicator(tabContentView);
		tabSpec.setContent(new Intent(this, UserInfoActivity.class));
		tabHost.addTab(tabSpec);

	}

	@Override
	public void setCallLayoutVisible(boolean visible) {
		if (visible && (tabWidget != null && callLayout != null))
			callLayout.setVisibility(View.VISIBLE);
		else if (!visible && (tabWidget != null && callLayout != null))
			callLayout.setVisibility(View.GONE);
	}

	/**
	 * Created with the instance so it is non-null when onCreate registers it and onDestroy
	 * unregisters it.
	 */
	BroadcastReceiver orderListReceiver = new OrderListReceiver(this);

	private class TabChangeListener implements TabHost.OnTabChangeListener {
		@Override
		public void onTabChanged(String tabId) {
			if ("dial".equals(tabId)) {
				updateDialTabIcon(false);
			} else {
				updateDialTabIcon(true);
			}
		}

	}

	/**
	 * A message is read if either the shared "ReadSysMsgID" key or its per-id key
	 * "ReadSysMsgID"+id holds the id, matching the two ways markSysMsgRead stores ids; e.g. after
	 * markSysMsgRead("7,9"), isSysMsgRead("9") is true.
	 */
	private boolean isSysMsgRead(String sysMsgID) {
		return PrefsHelper.getString(hostContext, "ReadSysMsgID").equals(
				sysMsgID) || PrefsHelper.getString(hostContext, "ReadSysMsgID" + sysMsgID).equals(sysMsgID);
	}

	/**
	 * 请求非阻塞任务数据
	 */
	void requestSysMsgs() {

		shouldShowNotice(hostContext);

		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.sysmsg");
		// Reads "partner" from the bundled config.properties into AppConfig.channelCode,
		// defaulting to "kc"; on an IOException channelCode keeps its earlier value, which then
		// goes into both "partner" and the signature.
		try {
			Properties props = new Properties();
			InputStream config = this.getAssets().open("config.properties");
			props.load(config);
			config.close();
			AppConfig.channelCode = props.getProperty("partner", "kc");
		} catch (IOException e) {
			e.printStackTrace();
		}

		bundle.putString("device_id", DeviceUtil.getDeviceId(hostContext));
		bundle.putString("brandid", DeviceInfo.getChannelCode());
		bundle.putString("imsi", DeviceUtil.getImsi(hostContext));
		bundle.putString("kcid", PrefsHelper.getString(hostContext, "PREFS_ID_OF_KC"));
		bundle.putString("partner", AppConfig.channelCode);
		bundle.putString("invite_by",  DeviceInfo.getInviteCode());
		// Sends the saved recharge card list, a "|"-joined ORDERCARD preference, URL-encoded, so
		// the reply can report on those orders under "order_list".
		bundle.putString("order_list",
				URLEncoder.encode(PrefsHelper.getString(hostContext, "ORDERCARD")));

		// The signature digests the account id, then the channel code, then a fixed suffix,
		// concatenated in that order; changing any part or the order changes the digest.
		bundle.putString(
				"sign",
				CryptoUtil.digest(PrefsHelper.getString(hostContext, "PREFS_ID_OF_KC")
						+ AppConfig.channelCode + "SIGN_KEY_PLACEHOLDER"));
		// The bundle's "action" entry matches the action the reply receiver is registered for in
		// startSysMsgService.
		startSysMsgService(bundle);
	}

	/**
	 * Returns true only when the stored "getBocastDate" falls on an earlier day and a network is
	 * available; with no stored date the default 0 gives 1970, so the year test makes it a new
	 * day.
	 */
	private boolean shouldShowNotice(Context context) {
		boolean isNewDay = true;

		Long getBroadcastDate = PrefsHelper.getLong(context, "getBocastDate", 0L);
		Calendar lastCalendar = Calendar.getInstance();
		lastCalendar.setTimeInMillis(getBroadcastDate);

		int lastYear = lastCalendar.get(Calendar.YEAR);
		int lastDate = lastCalendar.get(Calendar.DATE);
		int lastMonth = lastCalendar.get(Calendar.MONTH) + 1;

		Calendar currentDate = Calendar.getInstance();
		int currentYear = currentDate.get(Calendar.YEAR);
		int currentDay = currentDate.get(Calendar.DATE);
		int currentMonth = currentDate.get(Calendar.MONTH) + 1;

		// Compares date, month and year fields separately: last 31 Jan against today 1 Feb fails
		// on the date (31 < 1) but passes on the month (1 < 2), so it is a new day.
		isNewDay = (lastDate < currentDay || lastMonth < currentMonth
				|| lastYear < currentYear);
		boolean isNetworkValid = NetworkUtil.isNetworkAvailable(context);

		return isNewDay && isNetworkValid;
	}

	private void startSysMsgService(Bundle bundle) {
		// Drops any receiver from an earlier request so repeated calls do not stack receivers.
		releaseKcReceiver();
		IntentFilter f = new IntentFilter();
		f.addAction("com.kc.logic.sysmsg");
		kcReceiver = new KcBroadcastReceiver();
		// Registered before the service starts so that a reply under "com.kc.logic.sysmsg" cannot
		// arrive before anything is listening.
		registerReceiver(kcReceiver, f);
		Intent nonBlockingServiceIntent = new Intent(this, CoreService.class);
		nonBlockingServiceIntent.putExtras(bundle);
		startService(nonBlockingServiceIntent);
	}

	@Override
	protected void onKcBroadcast(Context context, Intent intent) {
		super.onKcBroadcast(context, intent);
		String msg = intent.getStringExtra("msg");
		Logger.info("NetPhoneMainTab", "广告内容:" + msg);

		try {
			JSONObject result = new JSONObject(msg);
			switch (Integer.valueOf(result.getString("result"))) {
			case 0:

				String sysMenuText = null;
				String sysMenuUrl = null;
				String sysMsgId = null;
				JSONArray sysarray = null;

				Long time = System.currentTimeMillis();
				// Stamps this reply's time; shouldShowNotice compares against it.
				PrefsHelper.putLong(hostContext, "getBocastDate", time);

				// Favourable info and pay info each replace, not merge with, what was stored; pay
				// info also broadcasts "payinfoupdate".
				Object object_favouralble = result.opt("favourable_info");
				if (object_favouralble != null) {
					Logger.info("NetPhoneMainTab", "优惠活动:" + object_favouralble.toString());
					DeviceUtil.clearFavourableInfo(this.hostContext);
					DeviceUtil.saveFavourableInfo(this.hostContext,
							object_favouralble.toString());
				}

				Object object_paymessage = result.opt("pay_info");
				if (object_paymessage != null) {
					DeviceUtil.clearPayInfo(this.hostContext);
					DeviceUtil.savePayInfo(this.hostContext,
							object_paymessage.toString());
					Intent payInfoUpdate = new Intent(
							"com.zalteza.android.payinfoupdate");
					sendBroadcast(payInfoUpdate);
				}

				// 客服电话
				Object object_phonenumber = result.opt("service_phone");
				if (object_phonenumber != null) {
					String phonenumber = object_phonenumber.toString();
					PrefsHelper.putString(hostContext, "service_phone",
							phonenumber);
				}

				// update_info is kept in PrefsHelper.remark and appended to the text of both
				// upgrade dialogs.
				Object object_srs = result.opt("update_info");
				if (object_srs != null) {
					PrefsHelper.remark = object_srs.toString();
				}

				// "update_force" goes to sessionToken, where "1" labels the prompt's negative
				// button 退出; "auto_update" goes to refreshToken, where "1" skips the prompt. Both
				// are read before update_addr, so the choice below uses this reply's values.
				try {
					Object object_force_update = result.opt("update_force");
					if (object_force_update != null) {
						PrefsHelper.sessionToken = object_force_update.toString();
					}

					Object object_autoupdate = result.opt("auto_update");
					if (object_autoupdate != null) {
						PrefsHelper.refreshToken = object_autoupdate.toString();
					}
				} catch (Exception e) {
				}

				// An update address longer than five characters triggers the upgrade; e.g. a
				// 12-character address with auto_update "1" sends 101 (download now), any other
				// auto_update sends 0 (ask first).
				Object object_link = result.opt("update_addr");
				if (object_link != null) {
					PrefsHelper.orderId = object_link.toString();
					if (PrefsHelper.orderId != null && PrefsHelper.orderId.length() > 5) {
						if (PrefsHelper.refreshToken != null && PrefsHelper.refreshToken.equals("1")) {
							handler.sendEmptyMessage(UPGRADE_DOWNLOAD_WHAT);
						} else {
							handler.sendEmptyMessage(0);
						}
					}
				}

				//银联支付开通标志
				Object object_unionpay_enabled = result.opt("open_unionpay");
				if (object_unionpay_enabled != null) {
					PrefsHelper.putString(hostContext,
							"open_unionpay", object_unionpay_enabled.toString());
				}		
				//VIP标志
				Object object_vipvalid = result.opt("vip_validtime");
				if (object_vipvalid != null&&!"".equals(object_vipvalid)) {
					String vipvalid = object_vipvalid.toString();
					if (vipvalid.indexOf("2")<0) {
						PrefsHelper.putString(hostContext, "VipValidtime",
								"");
					}else {
						PrefsHelper.putString(hostContext, "VipValidtime",
								vipvalid);
					}
				}		
				//系统消息集合
				Object result_sysarray = result.optJSONArray("syslist");
				if (null != result_sysarray) {
					int namePosition = 0;
					sysarray = (JSONArray) result_sysarray;
					int len = sysarray.length();
					String sysTextUrl = "";
					String sysTextString = "";
					String sysTextId = "";
					while (namePosition < len) {
						Object result_array = sysarray.get(namePosition);
						if (result_array != null) {
							namePosition++;
							JSONObject mJsonObject = (JSONObject) result_array;
							// Each item overwrites the same account's profile, so the last item's
							// user fields are what remain saved.
							UserInfoStore infoStore = new UserInfoStore(
									hostContext, PrefsHelper.getString(this, "PREFS_ID_OF_KC"));

							infoStore.setName(mJsonObject.getString("user_name"));
							String sex = mJsonObject.getString("user_sex");
							sex = sex.trim();
							infoStore.setSex(sex);
							infoStore.setAddress(mJsonObject
									.getString("user_location"));
							infoStore.setSignature(mJsonObject
									.getString("user_signature"));
							String imgPath = mJsonObject.getString("user_imgurl");
							infoStore.save(hostContext);
							// The avatar is downloaded to <external
							// storage><imageDir>/<account>.png only when that file does not exist
							// yet, so a changed image URL does not replace an existing file.
							if (imgPath != null && imgPath.length() > 0) {
								String savePath = Environment
										.getExternalStorageDirectory().getPath()
										+ AppConfig.imageDir
										+ File.separator
										+ infoStore.getAccount() + ".png";
								File png = new File(savePath);
								if (!png.exists()) {
									new DownloadThread(this, imgPath, savePath)
											.start();
								}
							}
							if (mJsonObject != null) {
								Object utype = mJsonObject.get("content");
								if (utype != null) {
									sysMenuText = utype.toString();
								}
							}
							if (mJsonObject != null) {
								Object utype = mJsonObject.get("content_url");
								if (utype != null) {
									sysMenuUrl = utype.toString();
								}
							}
							if (mJsonObject != null) {
								 Object utype =	mJsonObject.get("id");
								if (utype != null) {
									sysMsgId = utype.toString();
								}
							}
							
							if (mJsonObject != null) {
								// "pay_menu" is read with getJSONArray, which throws if it is
								// absent; saveRechargeMenu runs for each item, so the last item's
								// menu is the one left stored.
								JSONArray rechargeMenuArray = mJsonObject.getJSONArray("pay_menu");
								saveRechargeMenu(rechargeMenuArray);
							}
							
							if (mJsonObject != null) {
								Object broadcastInfo = mJsonObject.opt("broadcast");
								saveBroadcastInfo(broadcastInfo);
								
							}
							// && binds tighter than ||: an item proceeds if it is unread, or if it
							// is the last item and earlier unread text is waiting.
							boolean unread = sysMenuText != null && sysMsgId != null && !isSysMsgRead(sysMsgId);
							// The last item sends the notice of the unread ones before it, even when
							// it has been read itself.
							if (unread || namePosition == len && sysTextString.length() > 0) {
								// needshownotice "no" in config.properties suppresses all notices;
								// continue moves to the next item, because namePosition was
								// already advanced.
								Properties props = new Properties();
								InputStream config = this.getAssets().open(
										"config.properties");
								props.load(config);
								config.close();
								AppConfig.autoRenew = props.getProperty(
										"needshownotice", "yes");

								if ("no".equals(AppConfig.autoRenew)) {
									continue;
								}
								//非最后一条例
								if (namePosition < len) {
									sysTextString = sysTextString.length() > 0 ? (sysTextString
											+ "\n" + sysMenuText)
											: sysMenuText;
									sysTextId = sysTextId.length() > 0 ? (sysTextId
											+ "," + sysMsgId)
											: sysMsgId;
									sysTextUrl = sysMenuUrl;
									continue;
								}
								//最后一条例
								if (namePosition == len && unread) {
									sysTextString = sysTextString.length() > 0 ? (sysTextString
											+ "\n" + sysMenuText)
											: sysMenuText;
									sysTextId = sysTextId.length() > 0 ? (sysTextId
											+ "," + sysMsgId)
											: sysMsgId;
									sysTextUrl = sysMenuUrl;
								}
								if (sysTextUrl == null) {
									sysTextUrl = "";
								}
								//新闻地址
								String web = null;
								if (mJsonObject != null) {
									Object object_web = mJsonObject.opt("url");
									if (object_web != null) {
										web = object_web.toString();
									}
									// Only an unread last item with a non-blank "url" opens that
									// address in a viewer activity; earlier items' "url" values
									// are never opened.
									if (unread && web != null && web.trim().length() > 0) {
										Intent viewIntent = new Intent();
										viewIntent.setAction(Intent.ACTION_VIEW);
										viewIntent.setData(Uri.parse(web));
										startActivity(viewIntent);
									}

								}

								Message noticeMsg = new Message();
								Bundle noticeData = new Bundle();
								noticeData.putString("id", sysTextId);
								noticeData.putString("context", sysTextString);
								noticeData.putString("context_url", sysTextUrl);
								noticeMsg.setData(noticeData);
								noticeMsg.what = NOTICE_WHAT;
								// The 500 ms delay leaves time for onDestroy to mark the notice
								// state invalid before onHandleMessage handles it.
								handler.sendMessageDelayed(noticeMsg, 500);
							}
						} else {
							break;
						}
					}
				}
				// 卡密查询结果
				Object result_ordercard = result.opt("order_list");
				if (null != result_ordercard) {
					// 充值提交的订单
					String[] orderIDS = PrefsHelper.getString(hostContext, "ORDERID")
							.split("\\|");
					String[] orderCards = PrefsHelper.getString(hostContext, "ORDERCARD")
							.split("\\|");
					String[] orderpwds = PrefsHelper.getString(hostContext, "ORDERPWD")
							.split("\\|");
					// These six statics are cleared on each reply; email, address and city are
					// not, so case 1 appends to what they already hold.
					PrefsHelper.bankCard = "";
					PrefsHelper.branchName = "";
					PrefsHelper.realName = "";
					PrefsHelper.province = "";
					PrefsHelper.idNumber="";
					PrefsHelper.zipCode="";
					Logger.info("NetPhoneMainTab", "提交订单个数"+ orderIDS.length+"保存的订单号"+orderIDS );
					JSONArray orders = result.getJSONArray("order_list");
					if (orders != null) {
						Logger.info("NetPhoneMainTab", "返回订单个数"+ orders.length());
						int orderPosition = 0;
						int orderLen = orders.length();
						while (orderPosition < orderLen) {
							Object resultorder_array = orders.get(orderPosition);
							if (resultorder_array != null) {
								orderPosition++;
								JSONObject order = (JSONObject) resultorder_array;
								for (int i = 0; i < orderIDS.length; i++) {
									Logger.info("NetPhoneMainTab", "mJSONObject2.get(orderid)"+ order.get("orderid"));
									// The reply's "orderid" must be a JSON string to equal a saved
									// id; a numeric value is an Integer and never matches.
									if (order.get("orderid").equals(
											orderIDS[i])) {
										Logger.info("NetPhoneMainTab", "mJSONObject2.getIntres"+ order.getInt("res"));
										switch (order.getInt("res")) {
										// res 0 is success: cards and passwords are "|"-joined
										// into province and zipCode (two successes with cards c1,
										// c2 give "c1|c2"), and a readable success line per order
										// is built in bankCard.
										case 0:
											
											if (PrefsHelper.province.length() > 0) {
												PrefsHelper.province += "|"
														+ orderCards[i];
											} else {
												PrefsHelper.province = orderCards[i];
											}
											if (PrefsHelper.zipCode.length() > 0) {
												PrefsHelper.zipCode += "|"
														+ orderpwds[i];
											} else {
												PrefsHelper.zipCode = orderpwds[i];
											}
											if (PrefsHelper.bankCard.length() > 0) {
												PrefsHelper.bankCard += "\n"
														+ "卡号为:"
														+ orderCards[i]
														+ "充值密码:"
														+ orderpwds[i]
														+ "\n已经充值成功！";
											} else {
												PrefsHelper.bankCard = "卡号为:"
														+ orderCards[i]
														+ "充值密码:"
														+ orderpwds[i]
														+ "\n已经充值成功！";
											}
											break;
										// res 1 records the order id, card and password,
										// "|"-joined, in email, address and city.
										case 1:
											

											if (PrefsHelper.email
													.length() > 0) {
												PrefsHelper.email += "|"
														+ orderIDS[i];
											} else {
												PrefsHelper.email = orderIDS[i];
											}
											if (PrefsHelper.address
													.length() > 0) {
												PrefsHelper.address += "|"
														+ orderCards[i];
											} else {
												PrefsHelper.address = orderCards[i];
											}
											if (PrefsHelper.city.length() > 0) {
												PrefsHelper.city += "|"
														+ orderpwds[i];
											} else {
												PrefsHelper.city = orderpwds[i];
											}
											break;
										// Any other res is a failure: realName and idNumber hold
										// the last failed card and password, and branchName
										// collects a failure line per order, the first one
										// beginning with a newline.
										default:
											PrefsHelper.realName = orderCards[i];
											PrefsHelper.idNumber = orderpwds[i];
											if (PrefsHelper.branchName.length() > 0) {
												PrefsHelper.branchName += "\n"
														+ "卡号为:"
														+ PrefsHelper.realName
														+ "\n充值密码:"
														+ PrefsHelper.idNumber
														+ "\n充值失败！";
											} else {
												PrefsHelper.branchName = "\n卡号为:"
														+ PrefsHelper.realName
														+ "\n充值密码:"
														+ PrefsHelper.idNumber
														+ "\n充值失败！";
											}											
											break;
										}
									}
								}

							} else {
								break;
							}

						}
					// Sent only after a reply with order_list has been fully matched;
					// orderListReceiver, registered in onCreate, receives it.
					sendBroadcast(new Intent("com.zalteza.android.succeed_getorderlist"));
					}
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}



	private void saveBroadcastInfo(Object broadcastInfo) {
		
		// An item without "broadcast" clears the stored text to an empty string rather than
		// keeping the old one.
		if(broadcastInfo != null) {
			PrefsHelper.putString(hostContext, "Broadcast", broadcastInfo.toString());
		} else {
			PrefsHelper.putString(hostContext, "Broadcast", "");
		}
		
	}

	/**
	 * Builds a RechargeMenuItem from each entry's money, text and highlight; JSONObject.get throws
	 * on a missing key, which sets the list to null, so a single bad entry leaves the stored menu
	 * untouched.
	 */
	private void saveRechargeMenu(JSONArray rechargeMenuArray) {
		int len = rechargeMenuArray.length();
		int menuPostion = 0;
		
		String revenue = null;
		String showtext = null;
		String highlight = null;
		
		List<RechargeMenuItem> menuItemList = new ArrayList<RechargeMenuItem>();
		try {	
			while (menuPostion < len)  {
				Object menuItemObj = rechargeMenuArray.get(menuPostion);
				if (menuItemObj != null) {
					menuPostion++;
					JSONObject menuItemJson = (JSONObject)menuItemObj;
					if (menuItemJson != null) {
						Object revenueObj = menuItemJson.get("money");
						if (null != revenueObj) {
							revenue = revenueObj.toString();
						}
						Object showtextObj = menuItemJson.get("text");
						if (null != showtextObj) {
							showtext = showtextObj.toString();
						}
						Object highlightObj = menuItemJson.get("highlight");
						if (null != highlightObj) {
							highlight = highlightObj.toString();
						} 
					}
					
					RechargeMenuItem menuItem = new RechargeMenuItem(revenue, showtext, highlight); 
					menuItemList.add(menuItem);
				} else {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			menuItemList = null; 
		}
			
		// The stored menu is replaced only by a non-empty list: rows are deleted, then each item
		// inserted, reusing one ContentValues whose three keys are overwritten each time.
		if(menuItemList != null && !menuItemList.isEmpty()) {
			ContentResolver cr = getContentResolver();
			ContentValues values = new ContentValues();
			Uri uri = Uri.parse("content://com.zalteza.android.provider.customprovider.pp4shengqiandianhua/rechargemenu");
			cr.delete(uri, null, null);
			for (int index = 0; index < menuItemList.size(); index++) {
				values.put("money", menuItemList.get(index).getMoney());
				values.put("showtext", menuItemList.get(index).getShowText());
				values.put("highlight", menuItemList.get(index).getHighlight());
				cr.insert(uri, values);
			}
		}
	
    }

	// 已下载的升级安装包，供安装按钮使用
	Object pendingUpdateFile;

	@Override
	protected void onHandleMessage(Message msg) {

		switch (msg.what) {
		// The upgrade prompt shows check_upgrade_info followed by the server's update_info text;
		// "升级" confirms the download.
		case 0: {
			String checkUpgradeInfo = getString(R.string.check_upgrade_info)
					+ PrefsHelper.remark;
			String tips = "取消";
			if (PrefsHelper.sessionToken != null&&PrefsHelper.sessionToken.equals("1")) {
				tips = "退出";
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
			builder.setTitle(R.string.check_upgrade_title);
			builder.setMessage(checkUpgradeInfo);
			builder.setPositiveButton("升级", new ConfirmDownloadListener(this));
			builder.setNegativeButton(tips, new UpgradeCancelListener(this));
			builder.show();
			break;
		}
		case NOTICE_WHAT: {

			// Ignored once onDestroy has run; an empty notice text shows nothing.
			if ("valid".equals(noticeStatus)) {
				String context = "";
				String id = "";
				context = (String) msg.getData().get("context");
				id = (String) msg.getData().get("id");
				if (context == null || "".equals(context)) {
					return;
				}
				String context_url = "";
				context_url = (String) msg.getData().get("context_url");
				CustomDialog.Builder noticeBuilder = new CustomDialog.Builder(
						hostContext);
				noticeBuilder.setMessage(context);

				if (context_url == null || "".equals(context_url)) {

					noticeBuilder.setPositiveButton("确定",
							new NoticeConfirmListener(this, id));
				} else {

					// With a detail URL, the account id is appended as "?uid=<id>" and both
					// buttons receive the comma-joined id list so the notices can be marked read.
					final StringBuilder contextBuilder = new StringBuilder(context_url);
					String uuid = PrefsHelper.getString(this, "PREFS_ID_OF_KC");
					contextBuilder.append("?uid=").append(uuid);
					noticeBuilder.setPositiveButton("查看详情",
							new ViewDetailListener(this, id, contextBuilder
									.toString()));
					noticeBuilder.setNegativeButton("取消",
							new NoticeCancelListener(this, id));
				}

				WindowManager wm = this.getWindowManager();
				DisplayMetrics dm = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(dm);

				int screenWidth = dm.widthPixels;
				final Dialog dialog = noticeBuilder.create();
				Window dialogWindow = dialog.getWindow();
				WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				// 设置屏幕的90%
				p.width = (int) (screenWidth * 0.9);
				dialogWindow.setGravity(Gravity.TOP); // 设置在顶部显示
				dialogWindow.setWindowAnimations(R.style.NoticeDialogAnimation);
				dialog.show();
			}
			break;
		}
		case UPGRADE_DOWNLOAD_WHAT: {
			// Started from the handler for code 101, which onKcBroadcast sends when auto_update is
			// "1".
			UpdateDownloadThread updateDownloadThread = new UpdateDownloadThread(
					NetPhoneMainTab.this);
			updateDownloadThread.start();
			break;
		}
		case UPGRADE_CONFIRM_WHAT: {
			AlertDialog.Builder builder = new AlertDialog.Builder(hostContext);
			builder.setTitle(R.string.check_upgrade_title);
			// The downloaded file arrives as msg.obj and is kept in pendingUpdateFile while the
			// install dialog is open; the null negative listener just dismisses it.
			pendingUpdateFile = msg.obj;
			builder.setMessage(getString(R.string.check_upgrade_info2)
					+ PrefsHelper.remark);
			builder.setPositiveButton("安装", new InstallClickListener(this));
			builder.setNegativeButton("取消", null);
			builder.show();

			break;
		}
		default:
			break;
		}

	}

	/**
	 * A comma-joined list stores each id under its own "ReadSysMsgID"+id key, e.g. "7,9" writes
	 * ReadSysMsgID7 and ReadSysMsgID9; a single id replaces the shared "ReadSysMsgID" value, so
	 * only the latest single id is kept there. Null is ignored.
	 */
	void markSysMsgRead(String id) {
		if (id != null) {
			if (id.indexOf(",") != -1) {
				String[] array = id.split(",");
				for (int m = 0; m < array.length; m++) {
					PrefsHelper.putString(hostContext, "ReadSysMsgID" + array[m],
							array[m]);
				}
			} else {
				PrefsHelper.putString(hostContext, "ReadSysMsgID", id);
			}
		}
	}

	
	/**
	 * Registered for "com.zalteza.android.sendmsg" in onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver sendMsgReceiver = new SendMsgReceiver(this);
}
