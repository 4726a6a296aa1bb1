/*
 * Main recharge screen: it builds quick-amount menus and offers a balance-query button. onCreate
 * registers a receiver for the payinfoupdate action, builds the title and the notice text, then
 * fills two menus from rows of a content provider. If the query yields null, five default amounts
 * are used instead. Rows whose highlight is "1" go to the highlighted menu and the rest go to the
 * common menu. Tapping a row opens KcRechargeMain with that amount. The back key must be pressed
 * twice within 3 seconds to exit, and onDestroy unregisters the receiver registered in onCreate.
 */
package com.zalteza.android.recharge;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteza.android.DeviceUtil;
import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.activity.CustomTextView;
import com.zalteza.android.activity.KcSearchBalanceActivity;
import com.zalteza.android.base.LoginLauncher;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.base.db.provider.RechargeMenuItem;
import com.smdh.io.NetworkUtil;
import com.sycm.smdh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值主页面
 *
 */
public class RechargeMain extends KcBaseActivity
{
    /**
     * Created with the activity. It is registered in onCreate and unregistered in onDestroy, and
     * the two calls must stay paired.
     */
    private BroadcastReceiver payInfoReceiver = new UserInfoReceiver(this);
    private LinearLayout moreInfoLayout;
    private TextView chargeInfoLabel;
    private Button moreInfoButton;
    CustomTextView chargeInfoText;
	/**
	 * Starts at 0, so the first back press is always more than 3000 ms later and only shows the
	 * hint.
	 */
	long lastBackPressTime;
    LinearLayout highMenu;
    LinearLayout commonMenu;
    
    // 创建页面
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.charge_main);
        
        // 广播接收器：支付信息更新
		IntentFilter payInfoFilter=new IntentFilter();
		payInfoFilter.addAction("com.zalteza.android.payinfoupdate");
		registerReceiver(payInfoReceiver,payInfoFilter);
        // 初始化界面
        initViews();
        // 快捷充值菜单项
        initMenu();
    }
    /**
     * 充值菜单项
     * 
     */
    private void initMenu() {
		highMenu= (LinearLayout)findViewById(R.id.hight_menu);
		commonMenu=(LinearLayout)findViewById(R.id.common_menu);
		// null means the query failed or returned no rows. An empty list is never returned.
		List<RechargeMenuItem> data=queryRechargeMenu();
		
		List<RechargeMenuItem> datahight=new ArrayList<RechargeMenuItem>();
		List<RechargeMenuItem> datacommon=new ArrayList<RechargeMenuItem>();

		// The fallback amounts all have highlight "0", so all five land in the common menu.
		if(data==null){
			data=new ArrayList<RechargeMenuItem>();
			data.add(new RechargeMenuItem("30","","0"));
			data.add(new RechargeMenuItem("50", "", "0"));
			data.add(new RechargeMenuItem("100", "", "0"));
			data.add(new RechargeMenuItem("300", "", "0"));
			data.add(new RechargeMenuItem("500", "", "0"));
		}
		
		int dataSize= data.size();
		for(int i=0;i<dataSize;i++){
			// Only the exact string "1" counts as highlighted. A null or any other value goes to
			// the common list.
			if(("1").equals(data.get(i).getHighlight())){
				datahight.add(data.get(i));
			}else{
				datacommon.add(data.get(i));
			}
		}
		
		if(datahight.size()!=0){
			LinearLayout[] dem=new LinearLayout[datahight.size()];
			for(int i=0;i<datahight.size();i++){
				String account= datahight.get(i).getMoney();
				String showtext=datahight.get(i).getShowText();
				dem[i]=new LinearLayout(this);
				dem[i].setOrientation(LinearLayout.HORIZONTAL);
				// The background depends on position: the first row uses top, the last uses under,
				// and the others use middle. With one item, i is 0, so only top is used. With two
				// items, row 0 is top and row 1 is under, and no middle row appears.
				if(i==0){
					dem[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.kc_charge_top_highlight));
				}else if(i==(datahight.size()-1)){
					dem[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.kc_charge_under_highlight));
				}else{
					dem[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.kc_charge_middle_highlight));
				}
				dem[i].setClickable(true);
				dem[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				// Each row gets its own listener, which holds that row's amount.
				dem[i].setOnClickListener(new MoneyClickListener(account));
				
				TextView moneyLayout=new TextView(this);
				moneyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.recharge_hightlight));
				moneyLayout.setTextSize(22);
				moneyLayout.setTextColor(Color.BLACK);
				moneyLayout.setGravity(Gravity.CENTER);
				moneyLayout.setText(""+account);
				LinearLayout.LayoutParams moneyParems=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
				moneyParems.setMargins(10, 5, 0, 4);
				dem[i].addView(moneyLayout, moneyParems);
				
				TextView statusLayout=new TextView(this);
				statusLayout.setText(showtext);
				statusLayout.setTextColor(Color.parseColor(""));
				statusLayout.setTextSize(16);
				statusLayout.setGravity(Gravity.CENTER_VERTICAL);
				// The status text has a fixed width of 240 px, leaving the rest of the row for the
				// arrow container.
				LinearLayout.LayoutParams statusParems=new LinearLayout.LayoutParams(240,LayoutParams.WRAP_CONTENT);
				statusParems.setMargins(10, 10, 0, 10);
				dem[i].addView(statusLayout,statusParems);
				
				LinearLayout arrowLayout=new LinearLayout(this);
				arrowLayout.setOrientation(LinearLayout.HORIZONTAL);
				arrowLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
ImageView	arrowView=new ImageView(this);
arrowView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));
LinearLayout.LayoutParams arrowParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
arrowParams.setMargins(0, 0, 20, 0);
arrowLayout.addView(arrowView,arrowParams);
// The arrow container fills the remaining width with right gravity, which keeps the arrow at the
// right edge with a 20 px margin.
dem[i].addView(arrowLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
				
				// Rows are appended in query order, so the provider order decides the menu order.
				highMenu.addView(dem[i]);
			}
		}
		
		if(datacommon.size()!=0){  			
		// The construction matches the highlighted menu, except that it uses the non-highlight
		// backgrounds and the recharge_common amount badge.
		LinearLayout[] dem1=new LinearLayout[datacommon.size()];
		for(int i=0;i<datacommon.size();i++){
			String account= datacommon.get(i).getMoney();
			String showtext=datacommon.get(i).getShowText();
dem1[i]=new LinearLayout(this);
dem1[i].setOrientation(LinearLayout.HORIZONTAL);
if(i==0){
	dem1[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.kc_charge_top));
}else if(i==(datacommon.size()-1)){
	dem1[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.kc_charge_under));
}else{
	dem1[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.kc_charge_middle));
}
dem1[i].setClickable(true);
dem1[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
dem1[i].setOnClickListener(new MoneyClickListener(account));

TextView moneyLayout=new TextView(this);
moneyLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.recharge_common));
moneyLayout.setTextSize(22);
moneyLayout.setTextColor(Color.BLACK);
moneyLayout.setGravity(Gravity.CENTER);
moneyLayout.setText(""+account);
LinearLayout.LayoutParams moneyParems=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
moneyParems.setMargins(10, 5, 0, 4);
dem1[i].addView(moneyLayout, moneyParems);

TextView statusLayout=new TextView(this);
statusLayout.setText(showtext);
statusLayout.setGravity(Gravity.CENTER_VERTICAL);
statusLayout.setTextColor(Color.parseColor(""));
statusLayout.setTextSize(16);
LinearLayout.LayoutParams statusParems=new LinearLayout.LayoutParams(240,LayoutParams.WRAP_CONTENT);
statusParems.setMargins(10, 10, 0, 10);
dem1[i].addView(statusLayout,statusParems);

LinearLayout arrowLayout=new LinearLayout(this);
arrowLayout.setOrientation(LinearLayout.HORIZONTAL);
arrowLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
ImageView	arrowView=new ImageView(this);
arrowView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));
LinearLayout.LayoutParams arrowParams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
arrowParams.setMargins(0, 0, 20, 0);
arrowLayout.addView(arrowView,arrowParams);
dem1[i].addView(arrowLayout, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));

			commonMenu.addView(dem1[i]);
		}
		}
	}
	/**
	 * Opens the payment screen for one fixed amount.
	 */
	private class MoneyClickListener implements View.OnClickListener{
		
		private String money;
		
		public MoneyClickListener(String money) {
		this.money=money;
		}

		@Override
		public void onClick(View v) {
			
		Intent intent = new Intent();
		// KcRechargeMain reads this value from its "money" extra.
		intent.setClass(context, KcRechargeMain.class);
		intent.putExtra("money",money);
		startActivity(intent);   
			}
	}
	/**
	 * 从数据库中查询出充值菜单项
	 * 
	 * @return 菜单项列表，查询失败或没有数据时为null
	 */
	 private List<RechargeMenuItem> queryRechargeMenu() {
         List<RechargeMenuItem> ls=new ArrayList<RechargeMenuItem>();
         Cursor cur=null;
         ContentResolver cr= context.getContentResolver();
         // Only the money, showtext and highlight columns are requested, and they map onto
         // RechargeMenuItem in that order.
         Uri uri=Uri.parse("content://com.zalteza.android.provider.customprovider.pp4shengqiandianhua/rechargemenu"); 
         String[] projection={"money","showtext","highlight"};//要返回的数据库字段
         try {
         // Any exception, including one from a null cursor, makes the method return null, and the
         // finally block still closes the cursor.
         cur= cr.query(uri, projection, null, null, "");
         // An empty cursor sets the result to null rather than an empty list, which makes initMenu
         // fall back to the defaults.
         if(cur.moveToFirst()){
         // Column indexes are looked up once, before the loop, and reused for every row.
         int indexFld1=cur.getColumnIndex("money");
         int indexFld2=cur.getColumnIndex("showtext");
         int indexFld3=cur.getColumnIndex("highlight");
         RechargeMenuItem item;
		 do{
		     String money=cur.getString(indexFld1);
		     String showText=cur.getString(indexFld2);
		     String highlight=cur.getString(indexFld3);
		     item=new RechargeMenuItem(money,showText,highlight);
			 ls.add(item);
          }while(cur.moveToNext());
          }else{
              ls=null;
          }
          } catch (Exception e) {
          e.printStackTrace();
          return null;
          } finally {
          if (cur != null) {
          try {
          cur.close();
          } catch (Exception e) {
          e.printStackTrace();
          }
          }
          }
          return ls;

     }
	 
    // 初始化界面
    private void initViews()
    {
        setTitleText("");
        showRightButton();
        titleRightImage.setImageDrawable(getResources().getDrawable(R.drawable.kc_title_querymoney));
        chargeInfoText = (CustomTextView)findViewById(R.id.ChargeInfoText);
        chargeInfoLabel = (TextView)findViewById(R.id.chargeinformation1);
        // 更多资讯
        moreInfoButton = (Button)findViewById(R.id.chargeMoreInfo);// 更多充值资讯
        moreInfoLayout = (LinearLayout)findViewById(R.id.recharge_more);
        moreInfoLayout.setOnClickListener(new RechargeMoreListener(this));
        moreInfoButton.setOnClickListener(new MoreInfoButtonListener(this));
        // 显示充值通知文本
        String infoText = DeviceUtil.getRechargeInfo(context);
        // The more-info button appears only when there is non-empty notice text. Otherwise null is
        // replaced so that showInfoText always gets a string.
        if(infoText != null && !"".equals(infoText))
        	moreInfoButton.setVisibility(View.VISIBLE);
        else
        	infoText = "";
        LoginLauncher.showInfoText(chargeInfoLabel, chargeInfoText, infoText);
    }

    // 标题栏右侧按钮：查询余额
    @Override
    protected void onRightButtonClick()
    {
    	// The FirstRecharge flag is cleared on every tap, even when the network is down or the
    	// user is not logged in.
    	PrefsHelper.putBoolean(context, "FirstRecharge", false);
        // 网络监测
        if (NetworkUtil.isNetworkAvailable(context))
        {
            // 判断用户是否已经登录
            if (checkLogin(R.string.seach_balance_login_prompt))
            	startActivity(new Intent(context, KcSearchBalanceActivity.class));
        }
        else{
        	toast.show(getResources().getString(R.string.not_network_connon_msg),0);
        }
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(event.getKeyCode() ==KeyEvent.KEYCODE_BACK)
		{
			// Example: the last press is 0 and a press comes at 10000, so the hint shows and
			// lastBackPressTime becomes 10000. A press at 12000 gives a difference of 2000, which
			// is not above 3000, so the activity exits.
			if (System.currentTimeMillis() - lastBackPressTime > 3000)
			{
				Toast.makeText(context, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} 
			else 
			{
				lastBackPressTime=0;
				// 退出时，发送广播关闭注册相关页面
				Intent intent = new Intent("com.close.register_activity_new_main");
				sendBroadcast(intent);
				intent = new Intent("com.close.register_activity_new_regiser");
				sendBroadcast(intent);
				finish();
			}
		}
		else{
			// Every other key gets the default handling and its result.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered, before the base class tears down.
		unregisterReceiver(payInfoReceiver);
		super.onDestroy();
	}
}
