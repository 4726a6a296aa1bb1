/*
 * Handles two broadcast actions for the dial screen. For the call action it checks the typed
 * number, starts a call and clears the input if the call started. It calls the first call-log list
 * entry when there is one, otherwise the typed number. For the show-calllog action it posts
 * message 2 to the activity's handler.
 */
package com.zalteza.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalteza.android.DeviceUtil;
import com.zalteza.android.base.LoginLauncher;
import com.sycm.smdh.R;

import org.calllog.data.CallRecord;

class DialBroadcastReceiver extends BroadcastReceiver {
  final DialActivity activity;

  DialBroadcastReceiver(DialActivity activity) {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent) {
    boolean started = false;
    String action = intent.getAction();
    if ("com.zalteza.android.dial.call".equals(action)) {
      String typed = activity.numberInput.getText().toString().trim();
      // Input shorter than three characters, or input containing * or #, is rejected, and only
      // non-empty input gets a toast: "12" shows the invalid-number toast, while "" shows nothing.
      if ((typed.length() < 3) || (typed.contains("*")) || (typed.contains("#"))) {
        if (typed.length() > 0)
          Toast.makeText(activity, activity.getResources().getString(R.string.invalide_phone), 0).show();
        return;
      }
      // A plus sign is accepted only as the first character, so "+8613…" passes and "86+13" is
      // rejected.
      if ((typed.contains("+")) && (typed.indexOf("+") > 0)) {
        Toast.makeText(activity, activity.getResources().getString(R.string.invalide_phone), 0).show();
        return;
      }
      if (DeviceUtil.isPhoneNumber(typed)) {
        CallRecord firstRecord = null;
        try {
          // getItem(0) throws on an empty list. The catch then leaves firstRecord null, and the
          // finally block falls back to the typed number.
          firstRecord = (CallRecord) activity.callLogList.getAdapter().getItem(0);
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // Call the first listed record if there is one, otherwise the typed number
          if (firstRecord != null)
            started = LoginLauncher.startCall(firstRecord.name, firstRecord.number,
                firstRecord.location, activity.context);
          else
            started = LoginLauncher.startCall("", typed, "", activity.context);
        }
      } else {
        activity.toast.show(activity.getResources().getString(R.string.invalide_phone), 0);
      }
      if (started)
        activity.numberInput.setText("");
      return;
    }
    if ("com.zalteza.android.show.calllog".equals(action)) {
      activity.handler.sendEmptyMessage(2);
    }
  }
}
