/*
 * Shows one toggle button for automatic call answering, labelled from the saved "ifOpenAutoAnswer"
 * preference (default false); clicks are handled by AutoAnswerToggleListener, which receives this
 * activity.
 */
package com.zalteza.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

public class AutoAnswerSetting extends KcBaseActivity {
	Context context=this;
	Button toggleButton;
	/**
	 * Reflects the preference only as read in onCreate.
	 */
	boolean autoAnswerOn=false;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		setContentView(R.layout.auto_answer_setting);
		setTitleText("自动接听设置");
		showBackButton();
		
		
		autoAnswerOn=PrefsHelper.getBoolean(context, "ifOpenAutoAnswer", false);
		toggleButton = (Button) findViewById(R.id.auto_answer_button);
		// The label names the opposite action: "turn off" when auto-answer is on, "turn on" when
		// it is off.
		if(autoAnswerOn){
			toggleButton.setText("关闭自动接听");
		}else{
			toggleButton.setText("开启自动接听");
		}
		toggleButton.setOnClickListener(new AutoAnswerToggleListener(this));

	}

	

}
