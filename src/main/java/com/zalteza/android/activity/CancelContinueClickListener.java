/*
 * On click, checks for a network connection, marks the activity's operation as cancel and shows a
 * confirmation dialog whose confirm listener is tagged "cancel" and whose other button is handled
 * by DialogDismissListener. Without a network it only shows the no-connection message and leaves
 * the operation type unchanged.
 */
package com.zalteza.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.smdh.io.NetworkUtil;
import com.zalteza.android.base.Logger;
import com.sycm.smdh.R;

class CancelContinueClickListener implements OnClickListener {
	final KcCallDisplayActivity activity;

	CancelContinueClickListener(KcCallDisplayActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		Logger.info("KcCallDisplayActivity", "显示是否不再续费...");
		if (NetworkUtil.isNetworkAvailable(activity.context)) {
			activity.operateType = KcCallDisplayActivity.OperateType.OPERATE_CANCEL;
			activity.showConfirmDialog(R.string.cancel_calldisplay_confirm,
					R.string.cancel_calldisplay_confirm_info, activity.new ConfirmListener(
							"cancel"),
					new DialogDismissListener(CancelContinueClickListener.this));
		} else {
			activity.toast.show(activity.getString(R.string.not_network_connon_msg),
					0);
		}
	}
}
