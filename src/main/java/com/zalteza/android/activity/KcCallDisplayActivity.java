package com.zalteza.android.activity;

import com.zalteza.android.KcBaseActivity;

// SHELL: finished by its area's issue.
public class KcCallDisplayActivity extends KcBaseActivity {
	enum OperateType {
		OPERATE_OPEN, OPERATE_STOP, OPERATE_CANCEL
	}

	OperateType operateType;

	class ConfirmListener implements android.content.DialogInterface.OnClickListener {
		ConfirmListener(String operate) {
		}

		public void onClick(android.content.DialogInterface dialog, int which) {
		}
	}
}
