/*
 * Shows the logged-in account ID and the recharge amount passed in by the previous screen, and
 * starts payment when one of six options is tapped. The three carrier options forward the amount
 * and a pay type from AppConfig.payTypes to KcRechargeAll. The Alipay, UnionPay and WeChat options
 * go through submitOrder, which builds a request Bundle, and startOrderService, which registers a
 * receiver and hands the Bundle to CoreService. The reply arrives in onReceiveBroadcast, which
 * starts the matching payment SDK. The three action names must match across submitOrder, the
 * receiver filter and the branches in onReceiveBroadcast.
 */
package com.zalteza.android.recharge;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.KcBaseLibActivity;
import com.zalteza.android.base.AppConfig;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;
import com.smdh.io.CryptoUtil;
import com.smdh.io.NetworkUtil;
import com.sycm.smdh.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class KcRechargeMain extends KcBaseActivity implements View.OnClickListener
{
	// 本页的所有View
	private LinearLayout mobileLayout, unicomLayout, teleLayout,weixinLayout;	// 充话费区域
	private LinearLayout zhifubaoLayout,unionPayLayout;							// 充值到账户区域
	TextView moneyView;
	TextView accountView;

	// 上一个页面传递过来的参数
	private String money;														// 充值面额
	/**
	 * Loaded from the PREFS_ID_OF_KC preference in onCreate, then sent as kcid and used as the
	 * only input to the order signature.
	 */
	String accountId;
	
	/**
	 * Set only by the Alipay branch, and only when the server returns result 0 and a non-blank
	 * orderid.
	 */
	private String orderId = null;  // 支付流水号
	Activity activity=this;
	
	private  String unionPayMode="";											// 银联支付环境参数
	
	/**
	 * Created on the first successful WeChat order and reused for every later one.
	 */
	private IWXAPI wxApi; 

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.kc_charge_main);
		setTitleText("");
		showBackButton();

		accountView = (TextView)findViewById(R.id.accountValue); // 账号
		accountId = PrefsHelper.getString(context, "PREFS_ID_OF_KC");
		accountView.setText(accountId);
		
		moneyView = (TextView)findViewById(R.id.moneyValue);     // 充值面额
		// If the extra is missing, money stays null, and that null is what later goes into the
		// order Bundle or the forwarded intent.
		money = getIntent().getStringExtra("money");
		moneyView.setText(money);
		// Must run after setContentView, since every findViewById here depends on the inflated
		// layout.
		initChargeButtons();
	}

	/**
	 * 绑定类型、按钮等基本要素
	 */
	private void initChargeButtons()
	{
		// 充话费
		mobileLayout = (LinearLayout)findViewById(R.id.charge_mobile);
		mobileLayout.setOnClickListener(this);
		unicomLayout = (LinearLayout)findViewById(R.id.charge_unicom);
		unicomLayout.setOnClickListener(this);
		teleLayout = (LinearLayout)findViewById(R.id.charge_tele);
		teleLayout.setOnClickListener(this);

		// 充值到账户
		zhifubaoLayout = (LinearLayout)findViewById(R.id.charge_zhifubao);
		zhifubaoLayout.setOnClickListener(this);
		unionPayLayout = (LinearLayout)findViewById(R.id.charge_unionpay);
		unionPayLayout.setOnClickListener(this);
		
		weixinLayout = (LinearLayout)findViewById(R.id.charge_weixin);
		weixinLayout.setOnClickListener(this);
	}
	
	/**
	 * 提交充值订单(支付宝、银联或微信)
	 * 
	 * @param money          --- 充值金额
	 * @param tranType       --- 交易类型
	 * @param goodsType      --- 商品类型
	 * @param extra1         --- 附加参数
	 * 
	 */	
	private void submitOrder(String money ,int tranType,int goodsType,int extra1)
	{
		// 取sign
		String sign = CryptoUtil.digest(accountId + "");

		String bindCardId = ""; 
		String payToken = "";
		String transName = ""; 	
		// Routing is by pay type: payTypes[3] selects Alipay, payTypes[4] selects UnionPay, and
		// any other value falls to WeChat. onClick passes payTypes[6] for WeChat, so it reaches
		// the else branch. The chosen transName becomes the broadcast action of the reply.
		if(tranType==AppConfig.payTypes[3]){//支付宝
			// Only Alipay orders carry a card ID and token; the other two types send them blank.
			bindCardId = "12345678912345678";     // 支付宝绑卡ID
			payToken = "123456789123456789";      // 支付宝验证串
			transName="com.kc.logic.rechargealipay";//交易名称，在广播中使用。
		}else if(tranType==AppConfig.payTypes[4]){
			payToken="";
			bindCardId="";
			transName="com.kc.logic.UnionPay";
		}else{
			payToken="";
			bindCardId="";
			transName="com.kc.logic.weixinpay";
		}
		

		// 向服务器提交是生成订单
		Bundle bundle = new Bundle();
		bundle.putString("action",transName);
		bundle.putString("src", "36");
		bundle.putString("kcid",accountId);                                             // 用户ID
		// The int arguments are turned into strings because every field in the request Bundle is
		// read as a string.
		bundle.putString("paytype",tranType+"");                                        // 交易类型
		bundle.putString("goodstype",goodsType+"");                                     // 商品类型
		bundle.putString("money",money);                                                // 充值金额
		bundle.putString("cardno",bindCardId);                                          // 银行卡ID
		bundle.putString("cardpwd",payToken);                                           // 银行卡验证串
		bundle.putString("",extra1+"");
		// The digest covers the account ID only, so the amount and pay type are not part of the
		// signature input.
		bundle.putString("sign",sign);                                                  // 签名值
		
		startOrderService(bundle);
	}

	/**
	 * 充值生成订单
	 */
	private void startOrderService(Bundle bundle)
	{
		prepareRequest();
		showLoading("正在请求生成订单，请稍候...");

		// 注册接收从网络层返回的各类消息
		IntentFilter filter = new IntentFilter();
		// All three actions are listed so that one filter catches the reply whatever payment type
		// was submitted. A new receiver is registered on every submit.
		filter.addAction("com.kc.logic.rechargealipay");
		filter.addAction("com.kc.logic.UnionPay");
		filter.addAction("com.kc.logic.weixinpay");
		kcReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(kcReceiver, filter);
		// The request travels to CoreService as intent extras, and its reply is told apart by the
		// action name alone.
		Intent orderService = new Intent(this, CoreService.class);
		orderService.putExtras(bundle);
		startService(orderService);
	}
	
	
	@Override
	protected void onTraceOrderReceive(Context context, Intent intent) {
		// Only the WeChat result action is handled here. The response text is posted to the
		// handler as what 1 so that handleMessage builds the dialog.
		if (intent.getAction().equals("weixin.meg")) {
			String resp = intent.getStringExtra("resp");
			Message msg = handler.obtainMessage();
			msg.what = 1;
			msg.obj = resp;
			handler.sendMessage(msg);
		}
		
	}


	@Override
	protected void onReceiveBroadcast(Context context, Intent intent)
	{
		// Loading is dismissed before parsing, so it closes on success, on a failed result and on
		// malformed JSON alike.
		dismissLoading();
		String payMsg = intent.getStringExtra("msg");
		String transName = intent.getAction();                           // 广播过滤的附加信息
		try{
			// All three replies share one JSON shape, in which an int result of 0 means the order
			// was created.
			JSONObject jsonObject = new JSONObject(payMsg);
			if ("com.kc.logic.rechargealipay".equals(transName)){
				int payResult = jsonObject.getInt("result");
				if (payResult != 0){
					toast.show("订单编号生成失败", 0);
				}else{
					orderId = jsonObject.getString("orderid");// 订单流水号
					if (orderId == null || orderId.trim().length() <= 0){
						toast.show("订单生成异常", 0);
						return;
					}
					// Alipay payment runs on a new thread, driven by the server-supplied query
					// string.
					String queryString = jsonObject.getString("queryString");// 支付请求参数
					AlipayPayRunnable thread = new AlipayPayRunnable(this, queryString);
					new Thread(thread).start();
				}
			} 
			else if("com.kc.logic.UnionPay".equals(transName)){
				int payResult = jsonObject.getInt("result");
				if (payResult != 0){
					toast.show("订单编号生成失败，请稍后重试！", 0);
				}else{
					String tn = jsonObject.getString("");
					// A null or whitespace-only trade number returns silently, without showing a
					// toast.
					if (tn == null) return;
					String trimmed = tn.trim();
					if (trimmed.length() <= 0 ) return;
					 com.unionpay.UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, unionPayMode);// 银联支付
				}
			} 
			else if("com.kc.logic.weixinpay".equals(transName)){//微信支付
				int payResult = jsonObject.getInt("result");
				if (payResult != 0){
					toast.show("微信订单编号生成失败，请稍后重试！", 0);
				}else{
					// Every PayReq field comes straight from the server JSON. A missing key throws
					// JSONException, which is handled in the catch below.
					PayReq req = new PayReq();
					req.appId = jsonObject.getString("appId"); // 应用ID
					req.nonceStr = jsonObject.getString("noncestr");// 随机字符串
					req.packageValue = jsonObject.getString("package"); // package字段
					req.partnerId = jsonObject.getString("partnerid");// 商家ID
					req.prepayId = jsonObject.getString("prepayid");// 预付订单ID
					req.timeStamp = jsonObject.getString("timestamp");// 时间戳
					req.sign = jsonObject.getString("sign");// 签名
					
					// The API object is bound to the appId of the first WeChat order, and later
					// orders reuse it.
					if(wxApi == null)
					{
						wxApi = WXAPIFactory.createWXAPI(this, req.appId);
						wxApi.registerApp(req.appId);
					}
					wxApi.sendReq(req);
					
					// The result receiver is registered only after sendReq, and again on each
					// successful WeChat order.
					IntentFilter filter=new IntentFilter();
					filter.addAction("weixin.meg");
					traceOrderReceiver=new KcBaseLibActivity.TraceOrderReceiver();
					registerReceiver(traceOrderReceiver, filter);					
				}
			} 
		}catch (JSONException e){
			toast.show("订单生成异常，请稍后重试！", 0);
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// what 1 is produced only by onTraceOrderReceive, and obj carries the response string.
		case 1: {
			String message = (String) msg.obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.pay_title);
			builder.setMessage(message);
			builder.setPositiveButton("", new ClosePaymentDialogListener(this));
			builder.show();
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result data nothing is shown. Success gives a dialog with balance-search and
		// close actions, while fail, cancel or any other value gets the customer-service dialog.
		if (data != null) {
	    String msg="";
		String pay_result=data.getExtras().getString("pay_result");
		if (pay_result.equalsIgnoreCase("success")) {
		    msg = getString(R.string.pay_success);
			 // 弹窗提示信息
			showConfirmDialog("", msg, "", "",new OpenBalanceSearchListener(this), new CloseNetworkDialogListener(this));
		} else {
			if (pay_result.equalsIgnoreCase("fail")) {
			    msg="";
			} else if (pay_result.equalsIgnoreCase("cancel")) {
			    msg = "";
			}
			// 弹窗提示信息
			showConfirmDialog("", msg, "","", new CallServicePhoneListener(this), new CloseServiceDialogListener(this));
		}
		}
	}
	
	@Override
	public void onClick(View view)
	{
		// 1.网络监测
		if (!NetworkUtil.isNetworkAvailable(context)){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.pay_title);
			builder.setMessage("");
			builder.setPositiveButton("", new OpenWirelessSettingsListener(this));	// 打开无线设置监听器
			builder.setNegativeButton("", new CloseHintDialogListener(this));		// 关闭提示列表监听器
			builder.show();
		}
		else{
			// 2.是否已登录
			if(!checkLogin(R.string.seach_balance_login_prompt))
				return;
			else{
				// The intent is built up front but is started only by the three carrier cases.
				Intent intent = new Intent();
				intent.setClass(context,KcRechargeAll.class);
				intent.putExtra("money",money);
				// 充值类型 -- mmMoneyType
				switch (view.getId()){
					// 充话费：移动
					case R.id.charge_mobile:
					    intent.putExtra("mmMoneyType",AppConfig.payTypes[0]);
						startActivity(intent);
						break;
					// 充话费：联通
					case R.id.charge_unicom:
					    intent.putExtra("mmMoneyType",AppConfig.payTypes[1]);
						startActivity(intent);
						break;
					// 充话费：电信
					case R.id.charge_tele:
					    intent.putExtra("mmMoneyType",AppConfig.payTypes[2]);
						startActivity(intent);
						break;
					// 充值到账户（支付宝）
					case R.id.charge_zhifubao:
						// The three account-payment options all send goodsType 2 and extra1 1, and
						// differ only in pay type.
						submitOrder(money,AppConfig.payTypes[3],2,1);//支付宝交易
						break;	
					case R.id.charge_unionpay:
						submitOrder(money,AppConfig.payTypes[4],2,1);//银联交易
						break;
					case R.id.charge_weixin:
						submitOrder(money,AppConfig.payTypes[6],2,1);//微信交易
						break;
					}
			}
		}
	}
}
