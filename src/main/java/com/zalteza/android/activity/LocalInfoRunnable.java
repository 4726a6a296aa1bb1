package com.zalteza.android.activity;

import android.os.Bundle;
import android.os.Message;

import com.zalteza.android.base.PhoneAreaLocator;

/**
 * Looks up the location of the called number and posts it to the call screen.
 */
class LocalInfoRunnable implements Runnable {
  final CallScreenActivity activity;

  LocalInfoRunnable(CallScreenActivity paramCallScreenActivity) {
    this.activity = paramCallScreenActivity;
  }

  public void run() {
    String str = new PhoneAreaLocator(activity.context).getLocation(activity.calledNumber);
    Message localMessage = CallScreenActivity.handler.obtainMessage();
    Bundle localBundle = new Bundle();
    // The handler must read the result under the "local" key of a message with what = 100.
    localBundle.putString("local", str);
    localMessage.setData(localBundle);
    localMessage.what = 100;
    CallScreenActivity.handler.sendMessage(localMessage);
  }
}
