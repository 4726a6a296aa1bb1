package com.zalteza.android.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * Ticks the verification-code button label, counting down countdownSeconds once per run.
 */
class CountdownTask extends TimerTask {
  final AutoRegisterActivity activity;

  CountdownTask(AutoRegisterActivity paramAutoRegisterActivity) {
    this.activity = paramAutoRegisterActivity;
  }

  /**
   * While seconds remain, the label shows the count, e.g. 60 gives "重新获取(60)"; at 0 it reverts to
   * the request label.
   */
  public void run() {
    if (activity.countdownSeconds > 0) {
      Message localMessage2 = new Message();
      localMessage2.what = 101;
      localMessage2.obj = ("重新获取(" + activity.countdownSeconds + ")");
      AutoRegisterActivity.handler.sendMessage(localMessage2);
    } else {
      Message localMessage1 = new Message();
      localMessage1.what = 101;
      localMessage1.obj = "获取验证码";
      AutoRegisterActivity.handler.sendMessage(localMessage1);
    }
    AutoRegisterActivity localAutoRegisterActivity = activity;
    // The decrement comes after the message, so the label shows the value before this tick.
    localAutoRegisterActivity.countdownSeconds = (-1 + activity.countdownSeconds);
  }
}
