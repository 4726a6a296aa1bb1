/*
 * Prefills the number field from the extra and shows the message. On send it opens the SMS
 * composer, addressed to the typed numbers, with the same message as the body. Subclasses change
 * the title and message through getPageTitle and getMessage.
 */
package com.zalteza.android.recommend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalteza.android.KcBaseActivity;
import com.sycm.smdh.R;

/**
 * Sends the recommendation to the numbers in "phoneList" (separated by ",") through the phone's
 * SMS composer.
 */
public class RecommendMain extends KcBaseActivity implements View.OnClickListener {
	protected EditText numberInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend_main);
		setPageTitle(getPageTitle());
		initTitleBar();
		numberInput = (EditText) findViewById(R.id.recommend_number);
		// Started without the extra, the field is left empty for the user to type into.
		numberInput.setText(getIntent().getStringExtra("phoneList"));
		((TextView) findViewById(R.id.recommend_text)).setText(getMessage());
		findViewById(R.id.recommend_send).setOnClickListener(this);
	}

	protected String getPageTitle() {
		return "推荐好友注册";
	}

	protected String getMessage() {
		return getString(R.string.recommend_summary);
	}

	@Override
	public void onClick(View v) {
		String numbers = numberInput.getText().toString().trim();
		// Numbers that are only spaces count as empty because of the trim above.
		if (numbers.length() == 0) {
			toast.show("请输入对方的手机号码", 0);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
				+ numbers.replace(',', ';')));
		intent.putExtra("sms_body", getMessage());
		startActivity(intent);
	}
}
