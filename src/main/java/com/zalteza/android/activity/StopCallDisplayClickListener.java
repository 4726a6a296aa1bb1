/*
 * On click, checks for a network connection, marks the activity's operation as stop and shows a
 * confirmation dialog whose confirm listener is tagged "stop" and whose other button only
 * dismisses the dialog. Without a network it shows the no-connection message and leaves the
 * operation type unchanged.
 */
package com.zalteza.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.smdh.io.NetworkUtil;
import com.zalteza.android.base.Logger;
import com.sycm.smdh.R;

class StopCallDisplayClickListener implements OnClickListener {
	final KcCallDisplayActivity activity;

	StopCallDisplayClickListener(KcCallDisplayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Logger.info("KcCallDisplayActivity", "显示是否取消去显...");
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			activity.operateType = KcCallDisplayActivity.OperateType.OPERATE_STOP;
			activity.showConfirmDialog(R.string.stop_calldisplay_confirm,
					R.string.stop_calldisplay_confirm_info, activity.new ConfirmListener(
							"stop"),
					new StopConfirmDismissListener(StopCallDisplayClickListener.this));
		} else {
			activity.toast.show(activity.getString(R.string.not_network_connon_msg),
					0);
		}
	}
}
