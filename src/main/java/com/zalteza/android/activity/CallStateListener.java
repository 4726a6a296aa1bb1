package com.zalteza.android.activity;

import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.phone.call.remote.AudioRouter;
import com.zalteza.android.base.Logger;
import com.zalteza.android.base.PrefsHelper;

/**
 * Auto-answers ringing calls when "ifOpenAutoAnswer" is on and notifies the call screen.
 */
class CallStateListener extends PhoneStateListener {
  final CallScreenActivity activity;

  CallStateListener(CallScreenActivity activity) {
    this.activity = activity;
  }

  public void onCallStateChanged(int state, String incomingNumber) {
    super.onCallStateChanged(state, incomingNumber);
    // Only CALL_STATE_RINGING acts; every other state is only logged.
    switch (state) {
    default:
      Logger.info("CallScreen", "call state: " + state);
      return;
    case TelephonyManager.CALL_STATE_RINGING:
      Logger.info("CallScreen", "state: CALL_STATE_RINGING");
      // Auto-answer is off by default when the preference is missing.
      if (PrefsHelper.getBoolean(activity.context, "ifOpenAutoAnswer", false)) {
        // Below SDK 9 the phone binder is fetched by reflection; from SDK 9 on, answerByHeadsetKeys
        // is used directly.
        if (Build.VERSION.SDK_INT < 9)
          try {
            // Look up the hidden phone service through reflection to answer the call
            Object phoneService = Class.forName("android.os.ServiceManager")
                .getMethod("getService", new Class[] { String.class })
                .invoke(null, new Object[] { "phone" });
            activity.audioRouter = AudioRouter.Stub.asInterface((IBinder) phoneService);
            activity.audioRouter.answerRingingCall();
            Logger.info("CallScreen", "mPhone.answerRingingCall()");
          } catch (Throwable e) {
            // Any reflection or binder failure falls back to answerByHeadsetKeys.
            activity.answerByHeadsetKeys(activity.context);
            Logger.error("CallScreen", "onCallStateChanged(): " + e.getMessage());
          }
        else {
          Logger.info("CallScreen", "version.sdk_int: " + Build.VERSION.SDK_INT);
          activity.answerByHeadsetKeys(activity.context);
        }
      }
      // Sent on every ringing state, whether or not the call was auto-answered.
      CallScreenActivity.handler.sendEmptyMessage(0);
      return;
    }
  }
}
