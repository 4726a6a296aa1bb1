package com.zalteza.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalteza.android.DeviceUtil;
import com.zalteza.android.base.LoginLauncher;
import com.sycm.smdh.R;

import org.calllog.data.CallRecord;

/**
 * Handles the dial broadcast by validating the typed number and starting a call, and forwards the
 * call-log broadcast.
 */
class DialBroadcastReceiver extends BroadcastReceiver {
  final DialActivity activity;

  DialBroadcastReceiver(DialActivity paramDialActivity) {
    this.activity = paramDialActivity;
  }

  public void onReceive(Context paramContext, Intent paramIntent) {
    boolean bool = false;
    String str = paramIntent.getAction();
    if ("com.zalteza.android.dial.call".equals(str)) {
      String str2 = activity.numberInput.getText().toString().trim();
      // Fewer than 3 characters, or any "*" or "#", rejects the input; an empty field is rejected
      // silently.
      if ((str2.length() < 3) || (str2.contains("*")) || (str2.contains("#"))) {
        if (str2.length() > 0)
          Toast.makeText(activity, activity.getResources().getString(R.string.invalide_phone), 0).show();
        return;
      }
      // "+" is allowed only as the first character, so "+8613..." passes but "86+13..." is
      // rejected.
      if ((str2.contains("+")) && (str2.indexOf("+") > 0)) {
        Toast.makeText(activity, activity.getResources().getString(R.string.invalide_phone), 0).show();
        return;
      }
      String str3 = str2.trim();
      if (DeviceUtil.isPhoneNumber(str3)) {
        CallRecord localCallRecord2 = null;
        try {
          // An empty list makes getItem(0) throw; the exception leaves the record null, so the
          // typed number is dialled.
          localCallRecord2 = (CallRecord) activity.callLogList.getAdapter().getItem(0);
        } catch (Exception localException) {
          localException.printStackTrace();
        } finally {
          // Call the first listed record if there is one, otherwise the typed number
          if (localCallRecord2 != null)
            bool = LoginLauncher.startCall(localCallRecord2.name, localCallRecord2.number,
                localCallRecord2.location, activity.context);
          else
            bool = LoginLauncher.startCall("", str3, "", activity.context);
        }
      } else {
        activity.toast.show(activity.getResources().getString(R.string.invalide_phone), 0);
      }
      // The input is cleared only when the call actually started.
      if (bool)
        activity.numberInput.setText("");
      return;
    }
    if ("com.zalteza.android.show.calllog".equals(str)) {
      // Message 2 asks the activity to show the call log.
      activity.handler.sendEmptyMessage(2);
    }
  }
}
