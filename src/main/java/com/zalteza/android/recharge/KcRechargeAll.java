/*
 * Lets the user recharge an account with a prepaid card and then track the resulting orders.
 * onCreate reads the pay type and amount from the launching Intent, picks the title, hint texts
 * and pwdSpaces for that type, and wires the input watchers and the submit listener.
 * submitRecharge sends a signed Bundle to CoreService with a receiver registered for the reply;
 * onReceiveBroadcast parses it, records card number, password and order id in parallel pipe-joined
 * PrefsHelper strings, starts OrderQueryTask, and posts statusOk or statusFail to handler, which
 * handleMessage turns into a dialog. queryOrderResult sends the stored order ids, and
 * onTraceOrderReceive sorts the returned orders into failed, succeeded and still-pending lists
 * before broadcasting "com.zalteza.android.succeed_getorderlist".
 */
package com.zalteza.android.recharge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.KcBaseLibActivity;
import com.zalteza.android.base.AppConfig;
import com.zalteza.android.base.DeviceInfo;
import com.zalteza.android.base.Logger;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;
import com.smdh.io.CryptoUtil;
import com.sycm.smdh.R;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡充值界面
 */
public class KcRechargeAll extends KcBaseActivity {

	/**
	 * 密码框
	 */
	EditText pwdInput;

	private TextView accountView;// 账号
	private TextView moneyView;// 金额
	private LinearLayout cardNumLayout;
	TextView cardNumView;// 卡号

	TextView pwdNumView;// 密码号
	private Button chargeButton;
	private String accountId;

	/**
	 * 卡号框
	 */
	EditText serialInput;

	/**
	 * The msg.what value that handleMessage shows with ReturnToMainTabListener; it is set whenever
	 * the recharge reply parses, including when result is not "0".
	 */
	final private int statusOk = 1;

	/**
	 * The msg.what value for a reply that could not be parsed or had no "result"; handleMessage
	 * shows it with FailDialogListener.
	 */
	final private int statusFail = 0;

	String cardNumber;

	String cardPassword;

	/**
	 * Carries the dialog text from onReceiveBroadcast to handleMessage through the "msgString"
	 * Bundle entry.
	 */
	private String message = null;

	/**
	 * 充值次数
	 */
	private int buyNum = 1;

	/**
	 * 充值产品类型,固定值.
	 */
	private int goodsType = 2;
	/**
	 * Taken from the "money" Intent extra and sent unchanged as the "money" request value; it
	 * stays null when the extra is absent.
	 */
	private String money;
	/**
	 * 支付平台标识
	 */
	int payType = -88;

	private String title = "";

	/**
	 * 卡号前的横杠位置
	 */
	int[] serialSpaces = { 4, 9, 14, 19 };

	/**
	 * 密码前的横杠位置
	 */
	int[] pwdSpaces = { 4, 9, 14, 19, 24 };

	/**
	 * LOG标记
	 */
	String logTag = KcRechargeAll.class.getSimpleName();

	/**
	 * 充值点击响应
	 */
	private View.OnClickListener chargeClickListener = new SubmitRechargeListener(
			this);

	/**
	 * 创建事件
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.kccharge);

		// 初始化加载标题及底部按钮的动画
		initAnimation();
		// 动态制定界面标题
		initTitle();

		// 设置页布局
		Intent intent = getIntent();
		// Without a "mmMoneyType" extra the type defaults to AppConfig.payTypes[0], so the first
		// branch below applies.
		payType = intent.getIntExtra("mmMoneyType", AppConfig.payTypes[0]);
		money = intent.getStringExtra("money");

		// 充值账号
		accountView = (TextView) findViewById(R.id.accountValue);

		// 账号显示
		accountId = PrefsHelper.getString(context, "PREFS_ID_OF_KC");
		accountView.setText(accountId);

		// 充值金额
		moneyView = (TextView) findViewById(R.id.moneyValue);

		money = getIntent().getStringExtra("money");
		moneyView.setText(money);
		// 文本提醒
		cardNumView = (TextView) findViewById(R.id.cardNum);
		pwdNumView = (TextView) findViewById(R.id.pwdNum);
		cardNumLayout = (LinearLayout) findViewById(R.id.cardNumLayout);
		// Each known pay type sets its own hints and password dash positions, e.g. payTypes[1]
		// shows "(0/19)" for the password and uses pwdSpaces {3, 8, 13, 18, 23}; any unlisted type
		// falls to the last branch.
		if (payType == AppConfig.payTypes[0]) {
			title = "移动充值卡充值";
			cardNumView.setText("(只支持全国卡 0/17)");
			pwdNumView.setText("(只支持全国卡 0/18)");
			pwdSpaces = new int[] { 2, 7, 12, 17, 22 };
		} else if (payType == AppConfig.payTypes[1]) {
			pwdNumView.setText("(0/19)");
			// Concatenating the Spanned from Html.fromHtml calls its toString, so the font markup
			// is lost and the view shows plain "(0/15)".
			cardNumView.setText("("
					+ Html.fromHtml("<font color=#DDDAAA>" + 0 + "</font>")
					+ "/15)");
			title = "联通充值卡充值";
			pwdSpaces = new int[] { 3, 8, 13, 18, 23 };
		} else if (payType == AppConfig.payTypes[2]) {
			cardNumView.setText("(0/19)");
			pwdNumView.setText("(0/18)");
			title = "电信充值卡充值";
			pwdSpaces = new int[] { 4, 9, 14, 19, 24 };
		} else {
			// Types outside payTypes[0..2] hide the card-number row, leaving only the password
			// field.
			cardNumLayout.setVisibility(View.GONE);
			pwdNumView.setText("(0/12)");
			pwdSpaces = new int[] { 4, 9, 14, 19, 24 };
			title = "省钱卡充值";
		}
		titleView.setText(title);

		// 初始化格式监听
		initInputWatchers();

		// 确认充值按钮
		chargeButton = (Button) findViewById(R.id.DoChargeButton);
		chargeButton.setOnClickListener(chargeClickListener);
	}

	/**
	 * 初始化格式监听
	 */
	private void initInputWatchers() {
		// 获取组件
		serialInput = (EditText) findViewById(R.id.InputSerialField);
		pwdInput = (EditText) findViewById(R.id.InputPwdField);

		serialInput.addTextChangedListener(new CardNumberWatcher(this));
		pwdInput.addTextChangedListener(new CardPwdWatcher(this));
	}

	/**
	 * 提交充值信息
	 */
	final void submitRecharge() {
		// Re-read at submit time so the request uses the id currently stored under
		// "PREFS_ID_OF_KC", not the one shown in onCreate.
		accountId = PrefsHelper.getString(context, "PREFS_ID_OF_KC");

		// The signature is CryptoUtil.digest over the account id followed by a fixed string;
		// queryOrderResult signs the same way.
		String sign = CryptoUtil.digest(accountId + "SIGN_KEY_PLACEHOLDER");
		Bundle args = new Bundle();
		args.putString("action", "com.kc.logic.recharge");
		args.putString("src", "36");
		args.putString("kcid", accountId);
		args.putString("paytype", payType + "");
		args.putString("goodstype", this.goodsType + "");
		args.putString("money", money);
		args.putString("cardno", cardNumber);
		args.putString("cardpwd", cardPassword);
		args.putString("buynum", this.buyNum + "");
		args.putString("sign", sign);
		startRechargeService(args);
	}

	private void startRechargeService(Bundle args) {
		showLoading();
		// Unregistering the previous receiver first keeps repeated taps from leaving several
		// receivers registered for the same action.
		if (kcReceiver != null)
			unregisterReceiver(kcReceiver);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.recharge");
		kcReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		// Registered before the service starts, so the reply broadcast cannot arrive before
		// anything listens for it.
		registerReceiver(kcReceiver, intentFilter);
		Intent intent = new Intent(this, CoreService.class);
		intent.putExtras(args);
		startService(intent);
	}

	private void startTraceOrderService(Bundle args) {
		showTraceProgressDialog();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.kc.logic.traceorder");
		traceOrderReceiver = new KcBaseLibActivity.TraceOrderReceiver();
		registerReceiver(traceOrderReceiver, intentFilter);
		Intent intent = new Intent(this, CoreService.class);
		intent.putExtras(args);
		startService(intent);
	}

	/**
	 * 获取订单结果
	 */
	final void queryOrderResult() {
		accountId = PrefsHelper.getString(context, "PREFS_ID_OF_KC");

		// Holds the pipe-joined order ids saved by onReceiveBroadcast, or the still-pending ids
		// later saved by onTraceOrderReceive.
		String orderList = PrefsHelper.getString(context, "ORDERID");

		// 发起请求
		Bundle args = new Bundle();
		args.putString("action", "com.kc.logic.traceorder");
		String sign = CryptoUtil.digest(accountId + "SIGN_KEY_PLACEHOLDER");
		args.putString("uid", accountId);
		// URLEncoder turns the "|" separators into "%7C", so "A1|B2" is sent as "A1%7CB2".
		args.putString("order_list", URLEncoder.encode(orderList));
		args.putString("brandid", DeviceInfo.getChannelCode());
		args.putString("sign", sign);
		startTraceOrderService(args);
		Logger.info(logTag, "getOrderResult is in");
	}

	@Override
	protected void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		Logger.info(logTag, intent.getAction());
		String kcStr = intent.getStringExtra("msg");
		Logger.info(logTag, "kcStr=" + kcStr);
		if (intent.getAction().equals("com.kc.logic.recharge")) {
			Message msg = handler.obtainMessage();

			Bundle responseData = new Bundle();
			Logger.info(logTag, "ordlist_recharge is in");
			try {
				// A null or malformed reply throws here and lands in the outer catch, which
				// reports statusFail.
				JSONObject mJSONObject =

				new JSONObject(kcStr);

				String resultcode = mJSONObject.getString("result");
				// Result "0" means the order was accepted: both input fields are cleared and the
				// order is recorded for later tracing.
				if (resultcode.equals("0")) {
					EditText serialField = (EditText) findViewById(R.id.InputSerialField);
					serialField.setText("");
					EditText pwdField = (EditText) findViewById(R.id.InputPwdField);
					pwdField.setText("");
					Thread t = new Thread(new OrderQueryTask(
							KcRechargeAll.this));
					t.start();

					try {
						// 对于充值的成功信息保存
						if (PrefsHelper.accountName.length() > 0) {
							PrefsHelper.accountName += ("|" + cardNumber);

						} else {
							PrefsHelper.accountName = cardNumber;
						}
						if (PrefsHelper.phoneNumber.length() > 0) {
							PrefsHelper.phoneNumber += ("|" + cardPassword);
						} else {
							PrefsHelper.phoneNumber = cardPassword;
						}
						// A missing "orderid" is caught by the inner catch after the card number
						// and password were already appended, and the success message is still
						// shown.
						if (PrefsHelper.accountId.length() > 0) {
							PrefsHelper.accountId += ("|" + mJSONObject
									.getString("orderid"));
						} else {
							PrefsHelper.accountId = mJSONObject
									.getString("orderid");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Persisted under fixed keys; queryOrderResult reads "ORDERID" back through
					// PrefsHelper.
					PrefsHelper.putString(this.context, "ORDERID",
							PrefsHelper.accountId);
					PrefsHelper
							.putString(this.context, "ORDERCARD",
									PrefsHelper.accountName);
					PrefsHelper
							.putString(this.context, "ORDERPWD",
									PrefsHelper.phoneNumber);
					message = "订单已经提交，3分钟后将返回充值结果提示，您可以查询余额确认金额！";
				} else {
					// This default is kept when the reply has no "reason".
					String msgString = "请求失败，请稍后再试！！";
					try {
						msgString = mJSONObject.getString("reason");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (msgString != null) {
						message = msgString.toString();
						Logger.info(logTag, "msgString = " + message);
					}
				}
				// statusOk covers both accepted and refused replies, so a refusal reason also
				// appears in the dialog whose button uses ReturnToMainTabListener.
				msg.what = statusOk;
			} catch (Exception e) {
				e.printStackTrace();
				message = "请求失败，请稍后再试！！";
				msg.what = statusFail;
			}
			responseData.putString("msgString", message);
			msg.setData(responseData);
			handler.sendMessage(msg);
		}
	}

	// 处理订单查询结果
	@Override
	protected void onTraceOrderReceive(Context context, Intent intent) {
		super.onTraceOrderReceive(context, intent);
		String kcStr = intent.getStringExtra("msg");
		if (intent.getAction().equals("com.kc.logic.traceorder")) {
			Logger.info(logTag, "else is in");
			String orderId = PrefsHelper.accountId;
			// The pattern escapes "|" because split takes a regex; "o1|o2" gives ["o1", "o2"], and
			// an empty string gives one empty element.
			String[] orderIds = orderId.split("\\|");
			String[] cardNumbers = PrefsHelper.accountName.split("\\|");
			String[] cardPasswords = PrefsHelper.phoneNumber.split("\\|");
			Logger.info(logTag, "提交订单个数" + orderIds.length
					+ "保存的订单号" + PrefsHelper.accountId);
			try {

				JSONObject mJSONObject =

				new JSONObject(kcStr);
				Logger.info(logTag, "kcord=" + mJSONObject);
				JSONArray orderArray = null;
				try {
					// getJSONArray throws when "order_list" is missing, which skips the clearing
					// below and goes to the JSONException catch.
					orderArray = mJSONObject.getJSONArray("order_list");
					// The pending orders are dropped only once the reply's order list has been read.
					PrefsHelper.accountId = "";
					PrefsHelper.accountName = "";
					PrefsHelper.phoneNumber = "";
					if (orderArray != null) {
						Logger.info(logTag, "order_list=" + orderArray);
						Logger.info(logTag,
								"返回订单个数" + orderArray.length());
						// The value is unused; the call only throws when "result" is absent, and
						// by then the stored lists are already empty.
						mJSONObject.get("result");
						int count = orderArray.length();
						// Each returned order is compared with every stored id, and the matching
						// index j selects the card number and password from the parallel arrays.
						for (int i = 0; i < count; i++) {
							Object vItem = orderArray.get(i);
							// A null entry stops the scan, so later orders in the reply are not
							// processed.
							if (vItem == null) {
								break;
							}
							JSONObject mJSONObject2 = (JSONObject) vItem;
							for (int j = 0; j < orderIds.length; j++) {
								Logger.info(logTag,
										"mJSONObject2.get(orderid)"
												+ mJSONObject2.get("orderid"));
								// get returns the raw JSON value, so an orderid sent as a number
								// is an Integer and never equals the stored String.
								if (mJSONObject2.get("orderid").equals(
										orderIds[j])) {
									Logger.info(logTag,
											"mJSONObject2.getIntres"
													+ mJSONObject2.getInt("res"));

									// res 0 is success, 1 is still pending, and any other value is
									// failure; placing default first does not change which label
									// matches.
									switch (mJSONObject2.getInt("res")) {
									default: // 交易失败
										// realName and idNumber end up holding the last failed
										// card, while branchName gains one failure block per card
										// and leaves out the card number when it equals the fixed
										// literal below.
										PrefsHelper.realName = cardNumbers[j];
										PrefsHelper.idNumber = cardPasswords[j];
										if (PrefsHelper.branchName.length() > 0) {
											if ("5678901234567891234"
													.equals(PrefsHelper.realName)) {
												PrefsHelper.branchName += "\n充值密码:"
														+ PrefsHelper.idNumber
														+ "\n充值失败！";
											} else {
												PrefsHelper.branchName += "\n卡号为:"
														+ PrefsHelper.realName
														+ "\n充值密码:"
														+ PrefsHelper.idNumber
														+ "\n充值失败！";
											}
										} else {
											if ("5678901234567891234"
													.equals(PrefsHelper.realName)) {
												PrefsHelper.branchName = "\n充值密码:"
														+ PrefsHelper.idNumber
														+ "\n充值失败！";
											} else {
												PrefsHelper.branchName = "\n卡号为:"
														+ PrefsHelper.realName
														+ "\n充值密码:"
														+ PrefsHelper.idNumber
														+ "\n充值失败！";

											}
										}
										Logger.info(logTag, "EEEEEE");

										break;
									case 0: // 充值成功

										// province and zipCode collect successful card numbers and
										// passwords as pipe-joined lists, and bankCard collects
										// the matching success text.
										if (PrefsHelper.province.length() > 0) {
											PrefsHelper.province += ("|" + cardNumbers[j]);
										} else {
											PrefsHelper.province = cardNumbers[j];
										}
										if (PrefsHelper.zipCode.length() > 0) {
											PrefsHelper.zipCode += ("|" + cardPasswords[j]);
										} else {
											PrefsHelper.zipCode = cardPasswords[j];
										}
										if (PrefsHelper.bankCard.length() > 0) {
											if ("5678901234567891234"
													.equals(cardNumbers[j])) {
												PrefsHelper.bankCard += "\n充值密码:"
														+ cardPasswords[j]
														+ "\n已经充值成功！";
											} else {
												PrefsHelper.bankCard += "\n卡号为:"
														+ cardNumbers[j]
														+ "\n充值密码:"
														+ cardPasswords[j]
														+ "\n已经充值成功！";
											}
										} else {
											if ("5678901234567891234"
													.equals(cardNumbers[j])) {
												PrefsHelper.bankCard = "\n充值密码:"
														+ cardPasswords[j]
														+ "\n已经充值成功！";
											} else {
												PrefsHelper.bankCard = "\n卡号为:"
														+ cardNumbers[j]
														+ "\n充值密码:"
														+ cardPasswords[j]
														+ "\n已经充值成功！";
											}
										}
										break;
									case 1: // 充值中

										// email, address and city rebuild the pending lists and
										// are rewritten to "ORDERID", "ORDERCARD" and "ORDERPWD"
										// after each addition, so the next queryOrderResult asks
										// only about these orders.
										if (PrefsHelper.email.length() > 0) {
											PrefsHelper.email += ("|" + orderIds[j]);
											PrefsHelper
													.putString(
															this.context,
															"ORDERID",
															PrefsHelper.email);
										} else {
											PrefsHelper.email = orderIds[j];
											PrefsHelper
													.putString(
															this.context,
															"ORDERID",
															PrefsHelper.email);
										}

										if (PrefsHelper.address.length() > 0) {
											PrefsHelper.address += ("|" + cardNumbers[j]);
											PrefsHelper
													.putString(
															this.context,
															"ORDERCARD",
															PrefsHelper.address);
										} else {
											PrefsHelper.address = cardNumbers[j];
											PrefsHelper
													.putString(
															this.context,
															"ORDERCARD",
															PrefsHelper.address);
										}
										if (PrefsHelper.city.length() > 0) {
											PrefsHelper.city += ("|" + cardPasswords[j]);
											PrefsHelper
													.putString(
															this.context,
															"ORDERPWD",
															PrefsHelper.city);
										} else {
											PrefsHelper.city = cardPasswords[j];
											PrefsHelper
													.putString(
															this.context,
															"ORDERPWD",
															PrefsHelper.city);
										}
										break;

									}
								}
							}
						}
						// 卡密码不写入日志
						Logger.info(
								"legacy",
								PrefsHelper.email
										+ "|" + PrefsHelper.address + "|"
										+ "***");

						Logger.info(
								"return",
								PrefsHelper.province + "|"
										+ PrefsHelper.realName + "|");
						// Set, and the broadcast sent, only after every returned order has been
						// sorted, so listeners read the updated PrefsHelper fields.
						PrefsHelper.vipLevel = 1;
						Intent intentBitList = new Intent(
								"com.zalteza.android.succeed_getorderlist");
						this.context.sendBroadcast(intentBitList);

					} else {
						Logger.info(logTag, "orderArray为NULL");
					}
				} catch (NumberFormatException e1) {
					e1.printStackTrace();
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The dialog text always comes from the message's Bundle, replacing whatever the field
		// held.
		message = msg.getData().getString("msgString");

		switch (msg.what) {
		// statusFail and statusOk can serve as case labels because they are final ints initialised
		// with constants.
		case statusFail:
		{
			// 取消进度框
			dismissLoading();
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
			alertBuilder.setTitle(R.string.lb_alter);
			alertBuilder.setMessage(message);

			alertBuilder.setPositiveButton(R.string.ok,
					new FailDialogListener(this));
			alertBuilder.show();
		}
			break;

		case statusOk:
		{
			// 取消进度框
			dismissLoading();

			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
			alertBuilder.setTitle(R.string.lb_alter);
			alertBuilder.setMessage(message);

			alertBuilder.setPositiveButton(R.string.ok,
					new ReturnToMainTabListener(KcRechargeAll.this));
			alertBuilder.show();
		}
			break;

		// Any other what value is ignored after the super call.
		default:
			break;
		}
	}
}
