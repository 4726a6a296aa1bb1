package com.zalteza.android.activity;

import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;

import com.phone.call.remote.AudioRouter;
import com.zalteza.android.base.Logger;
import com.zalteza.android.base.PrefsHelper;

/**
 * Auto-answers ringing calls when "ifOpenAutoAnswer" is on and notifies the call screen.
 */
class CallStateListener extends PhoneStateListener {
  final CallScreenActivity activity;

  CallStateListener(CallScreenActivity paramCallScreenActivity) {
    this.activity = paramCallScreenActivity;
  }

  public void onCallStateChanged(int paramInt, String paramString) {
    super.onCallStateChanged(paramInt, paramString);
    // Only state 1 (CALL_STATE_RINGING) acts; every other state is only logged.
    switch (paramInt) {
    default:
      Logger.info("CallScreen", "call state: " + paramInt);
      return;
    case 1:
      Logger.info("CallScreen", "state: CALL_STATE_RINGING");
      // Auto-answer is off by default when the preference is missing.
      if (PrefsHelper.getBoolean(activity.context, "ifOpenAutoAnswer", false)) {
        // Below SDK 9 the phone binder is fetched by reflection; from SDK 9 on, answerByHeadsetKeys
        // is used directly.
        if (Build.VERSION.SDK_INT < 9)
          try {
            // Look up the hidden phone service through reflection to answer the call
            Object localObject4 = Class.forName("android.os.ServiceManager")
                .getMethod("getService", new Class[] { String.class })
                .invoke(null, new Object[] { "phone" });
            activity.audioRouter = AudioRouter.Stub.asInterface((IBinder) localObject4);
            activity.audioRouter.answerRingingCall();
            Logger.info("CallScreen", "mPhone.answerRingingCall()");
          } catch (Throwable localThrowable) {
            // Any reflection or binder failure falls back to answerByHeadsetKeys.
            activity.answerByHeadsetKeys(activity.context);
            Logger.error("CallScreen", "onCallStateChanged(): " + localThrowable.getMessage());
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
