package com.zalteza.android.activity;

import com.zalteza.android.KcBaseActivity;

// SHELL: finished by its area's issue.
public class DialActivity extends KcBaseActivity {
	android.widget.EditText numberInput;
	android.widget.ListView callLogList;
	android.view.View noticeView;
	android.os.Handler handler;

	void onListScrolled() {
	}
}
