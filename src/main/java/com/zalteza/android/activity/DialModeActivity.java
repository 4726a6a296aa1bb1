/*
 * Lets the user pick callback or direct dialling in a radio group that starts on the saved
 * "DialMode". Any value other than "direct", including an unset one, checks callback.
 */
package com.zalteza.android.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

/**
 * Callback or direct dialling, saved as "DialMode"; direct starts the SIP engine.
 */
public class DialModeActivity extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dial_mode);
		setPageTitle("拨打方式");
		initTitleBar();
		RadioGroup group = (RadioGroup) findViewById(R.id.dial_mode_group);
		group.check("direct".equals(PrefsHelper.getString(context, "DialMode")) ? R.id.dial_mode_direct
				: R.id.dial_mode_callback);
		// The listener is attached after check(), so the initial selection saves nothing. Each
		// later choice stores the mode, and choosing direct starts a new receiver thread every
		// time.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean direct = checkedId == R.id.dial_mode_direct;
				PrefsHelper.putString(context, "DialMode", direct ? "direct" : "callback");
				if (direct) {
					new DialModeReceiverThread(DialModeActivity.this).start();
				}
			}
		});
	}
}
