/*
 * Looks up the area location of the called number, then posts it to the activity's static handler
 * as message 100, with the text stored under the "local" key. The receiving side reads it from the
 * message data, not from this runnable.
 */
package com.zalteza.android.activity;

import android.os.Bundle;
import android.os.Message;

import com.zalteza.android.base.PhoneAreaLocator;

class LocalInfoRunnable implements Runnable {
  final CallScreenActivity activity;

  LocalInfoRunnable(CallScreenActivity activity) {
    this.activity = activity;
  }

  public void run() {
    String location = new PhoneAreaLocator(activity.context).getLocation(activity.calledNumber);
    Message message = CallScreenActivity.handler.obtainMessage();
    Bundle data = new Bundle();
    data.putString("local", location);
    message.setData(data);
    message.what = 100;
    CallScreenActivity.handler.sendMessage(message);
  }
}
