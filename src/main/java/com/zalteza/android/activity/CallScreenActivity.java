/*
 * Outgoing-call screen that shows the callee, asks CoreService to place the call with the
 * "com.kc.logic.call" action, and reacts to the reply broadcast. On success it logs the call,
 * starts watching the phone state with CallStateListener and schedules the screen to close after
 * 15 seconds. On failure it shows the reason and closes after 3 seconds. All UI updates go through
 * mHandler using the MSG_* codes, including the location text, which LocalInfoRunnable looks up on
 * a worker thread when none was passed in.
 */
package com.zalteza.android.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.phone.call.remote.AudioRouter;
import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.KcBaseLibActivity;
import com.zalteza.android.base.CallLogItem;
import com.zalteza.android.base.Logger;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;
import com.smdh.io.CryptoUtil;
import com.sycm.smdh.R;

import org.json.JSONObject;

public class CallScreenActivity extends KcBaseActivity {
	private final String TAG="CallScreen";
	
	/**
	 * MSG_FINISH closes the screen; MSG_CONNECTED and MSG_FAILED carry the reply text under
	 * "result"; MSG_LOCAL_NAME carries a location under "local".
	 */
	private final int MSG_FINISH=0;
	private final int MSG_CONNECTED=1;
	private final int MSG_FAILED=2;
	private final int MSG_LOCAL_NAME=100;
	
	private TextView callingTextView;
	private TextView callingNameView;
	private TextView callingNumberView;
	private TextView callingLocalView;
    UserInfoStore avatarLoader;
	private TextView warmPromptView;
	/**
	 * Stored with dashes removed, e.g. "010-1234" becomes "0101234".
	 */
	String calledNumber;
	private String calledName;
	private String localName;
	TelephonyManager telephonyManager;
	/**
	 * Registered in listenForCallState and removed in finishCall.
	 */
	PhoneStateListener phoneStateListener = new CallStateListener(this);
	AudioRouter audioRouter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info(TAG,"onCreate: bundle "+savedInstanceState);
		avatarLoader = new UserInfoStore(this, PrefsHelper.getString(this, "PREFS_ID_OF_KC"));
		// Only a fresh launch builds the screen and places the call; a recreated instance finishes
		// at once, so recreation never repeats the call.
		if (savedInstanceState == null) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.kc_call_screen);
			
			warmPromptView = (TextView)findViewById(R.id.warmPrompt);
			callingTextView = (TextView)findViewById(R.id.calling_text);
			callingNameView = (TextView)findViewById(R.id.calling_name);
			callingNumberView = (TextView)findViewById(R.id.calling_number);
			callingLocalView = (TextView) findViewById(R.id.calling_local);
			if(avatarLoader.getAvatar()!=null){
			    ((ImageView)findViewById(R.id.user_logo)).setImageBitmap(avatarLoader.getAvatar());
			}else{
				((ImageView)findViewById(R.id.user_logo)).setImageResource(R.drawable.user_default);
			}
			setupWindow();

			showCallerInfo();
			
			placeCall();
		} else {
			finish();
		}
	}

	private void showCallerInfo() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			calledNumber = extras.getString("called_num");
			calledNumber = calledNumber.replaceAll("-", "");
			calledName =extras.getString("called_name");
			localName = extras.getString("local_name");
		}
		// With no name given, the number is shown as the name.
		if(calledName==null||calledName.length()<1){
			calledName=calledNumber;
		}
		
		callingNameView.setText(calledName);

		if (calledNumber != null) {
			callingNumberView.setText(calledNumber);
		}
		// With no location passed in, it is looked up off the main thread rather than blocking
		// onCreate.
		if (localName == null || "".equals(localName)) {
			Thread showLocalInfoThread = new Thread(new LocalInfoRunnable(this));
			showLocalInfoThread.start();
		} else {
			callingLocalView.setText(localName);
		}

	}

	private void setupWindow() {
		// A grey-to-black window gradient with dithering and a 32-bit format to reduce colour
		// banding.
		@SuppressWarnings("deprecation")
		final GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						Color.GRAY, Color.BLACK });
		gd.setDither(true);
		getWindow().setBackgroundDrawable(gd);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		int flags = WindowManager.LayoutParams.FLAG_DITHER;
		getWindow().addFlags(flags);
	}

	private void placeCall() {
		
		// The stored account id and password from login; the password is sent encrypted, and the
		// sign is the id plus a fixed suffix, also encrypted.
		String kcid=PrefsHelper.getString(this.context,"PREFS_ID_OF_KC");
		String pwd=PrefsHelper.getString(this.context,"PREFS_PASSWORD_OF_KC");
		callingTextView.setText(R.string.callrequest);
		String encryptPwd=CryptoUtil.encrypt(pwd);
		String signStr=CryptoUtil.encrypt(kcid +
	    		"SIGN_SALT_PLACEHOLDER");
		Bundle bundle = new Bundle();
		bundle.putString("action", "com.kc.logic.call");
	    bundle.putString("kcid", kcid);
		bundle.putString("pwd",encryptPwd);
		bundle.putString("called_number",calledNumber);
		bundle.putString("sign",signStr);
		startCallRequest(bundle);
	}

	private void startCallRequest(Bundle bundle) {
		Logger.info(TAG, "CallPhone()");
		showLoading();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.kc.logic.call");
		this.kcReceiver = new KcBaseLibActivity.KcBroadcastReceiver();
		registerReceiver(this.kcReceiver, filter);
		Intent callIntent = new Intent(this.context, CoreService.class);
		callIntent.putExtras(bundle);
		startService(callIntent);
	}
	
	@Override
	protected void onReceiveBroadcast(Context context,Intent intent) {
    	super.onReceiveBroadcast(context, intent);
    	// A missing or non-JSON "msg" makes JSONObject throw, which is reported below as a server
    	// error.
    	String data = intent.getStringExtra("msg");
    	Message message = mHandler.obtainMessage();
    	Bundle bundle=new Bundle();
    	String callerNumber= PrefsHelper.getString(this.context,"PREFS_PHONE_NUMBER");
    	int message_what = 0;
    	String message_text = "";
		try {
			JSONObject jo = new JSONObject(data);
			if (jo.getString("result").equals("0")) {
				// Call-state listening starts only after the server accepts the request.
				listenForCallState();
				
				CallLogItem cli = new CallLogItem();
				cli.name=calledName;
				cli.number=calledNumber;
				cli.time=System.currentTimeMillis();
				cli.type="2";
				cli.status="2";
				cli.flag=1;
				CoreService.addCallLog(this.context, cli);
				
				// The success text is formatted with the user's own saved number, or with an empty
				// string when none is stored.
				String template = getString(R.string.callrequestok);
				if (callerNumber != null && callerNumber.length() > 0) {
					message_text = String.format(template, callerNumber);
				} else {
				    message_text = String.format(template,"");
				}
				message_what = MSG_CONNECTED;
			} else {
				message_text = jo.getString("reason");
				message_what = MSG_FAILED;
			}
		} catch (Exception e) {
			message_text = "服务器错误!";
			message_what = MSG_FAILED;
		}
		// The text travels in the message data under "result", which both MSG_CONNECTED and
		// MSG_FAILED read.
		bundle.putString("result", message_text);
		message.setData(bundle);
		message.what = message_what;
		mHandler.sendMessage(message);
	}
    
    public void listenForCallState() {
        telephonyManager = ((TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE));
        telephonyManager.listen(phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE);
        // Closes the screen 15000 ms after the request is accepted, whatever the call state does.
        mHandler.sendEmptyMessageDelayed(MSG_FINISH, 1000 * 15);
    }
    
	// Simulates headset button presses and a headset plug event to pick up the ringing call
	void answerByHeadsetKeys(Context context) {
		Logger.info(TAG,"answerRingingCall()");
		try {
			// Two full press-and-release pairs of the headset hook key are sent as ordered
			// media-button broadcasts, delivered only to receivers that hold CALL_PRIVILEGED.
			Intent intent1 = new Intent("android.intent.action.MEDIA_BUTTON");
			KeyEvent key1 = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_HEADSETHOOK);
			intent1.putExtra("android.intent.extra.KEY_EVENT",
					key1);
			context.sendOrderedBroadcast(intent1,
					"android.permission.CALL_PRIVILEGED");

			Intent intent2 = new Intent("android.intent.action.MEDIA_BUTTON");
			KeyEvent key2 = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_HEADSETHOOK);
			intent2.putExtra("android.intent.extra.KEY_EVENT",
					key2);
			context.sendOrderedBroadcast(intent2,
					"android.permission.CALL_PRIVILEGED");

			Intent intent3 = new Intent("android.intent.action.MEDIA_BUTTON");
			KeyEvent key3 = new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_HEADSETHOOK);
			intent3.putExtra("android.intent.extra.KEY_EVENT",
					key3);
			context.sendOrderedBroadcast(intent3,
					"android.permission.CALL_PRIVILEGED");

			Intent intent4 = new Intent("android.intent.action.MEDIA_BUTTON");
			KeyEvent key4 = new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_HEADSETHOOK);
			intent4.putExtra("android.intent.extra.KEY_EVENT",
					key4);
			context.sendOrderedBroadcast(intent4,
					"android.permission.CALL_PRIVILEGED");

			// Then a headset plug-in (state 1) followed by an unplug (state 0), delivered only to
			// receivers registered at runtime.
			Intent intent5 = new Intent("android.intent.action.HEADSET_PLUG");
			intent5.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			intent5.putExtra("state", 1);
			intent5.putExtra("microphone", 1);
			intent5.putExtra("name", "Headset");
			context.sendOrderedBroadcast(intent5,
					"android.permission.CALL_PRIVILEGED");

			Intent intent6 = new Intent("android.intent.action.HEADSET_PLUG");
			intent6.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			intent6.putExtra("state", 0);
			intent6.putExtra("microphone", 1);
			intent6.putExtra("name", "Headset");
			context.sendOrderedBroadcast(intent6,
					"android.permission.CALL_PRIVILEGED");

		} catch (Exception e) {
			Logger.error(TAG,"answerRingingCall(): " + e.getMessage());
		}
	}
	
	@Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what){
        case MSG_FINISH:
            finishCall();
            break;
        case MSG_CONNECTED:
        	String message=msg.getData().getString("result");
			callingTextView.setText(message);
            // On success the warm prompt is revealed and the screen stays until the 15-second
            // finish.
            warmPromptView.setVisibility(View.VISIBLE);
            
            break;
        case MSG_FAILED:
            String error=msg.getData().getString("result");
            callingTextView.setText(error);
            // The error stays visible for 3000 ms before the screen closes.
            mHandler.sendEmptyMessageDelayed(MSG_FINISH, 3000);
            break;
        case MSG_LOCAL_NAME:
            String local=msg.getData().getString("local");
            callingLocalView.setText(local);
            break;
        }
    }
	
	private void finishCall(){
		Logger.info(TAG,"finish");
		// Listening is switched to LISTEN_NONE before finishing so the listener does not outlive
		// the screen.
		if (telephonyManager != null && phoneStateListener != null) {
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		this.finish();
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled=false;
        // Back is always consumed and ends the screen through the same path as the timeout.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishCall();
            handled=true;
        }else{
            handled= super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
