/*
 * Timer task that, on each run, posts the verification-code button label to the activity's shared
 * handler and then decrements the activity's countdown.
 */
package com.zalteza.android.activity;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
  final AutoRegisterActivity activity;

  CountdownTask(AutoRegisterActivity activity) {
    this.activity = activity;
  }

  public void run() {
    // While seconds remain, the label shows them: 60 gives "重新获取(60)". At zero or below it posts
    // the plain label, and the counter keeps falling below zero on later runs.
    if (activity.countdownSeconds > 0) {
      Message message = new Message();
      message.what = activity.MSG_CODE_STATE;
      message.obj = ("重新获取(" + activity.countdownSeconds + ")");
      AutoRegisterActivity.handler.sendMessage(message);
    } else {
      Message message = new Message();
      message.what = activity.MSG_CODE_STATE;
      message.obj = "获取验证码";
      AutoRegisterActivity.handler.sendMessage(message);
    }
    activity.countdownSeconds--;
  }
}
