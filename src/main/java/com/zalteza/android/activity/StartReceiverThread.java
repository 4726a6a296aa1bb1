/*
 * Background thread that sets the default-preference flag "on" to true, commits it synchronously
 * and then starts the SIP engine from Receiver. Looper.prepare() lets code on this thread create
 * Handlers; the loop itself is never run.
 */
package com.zalteza.android.activity;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.sipdroid.sipua.ui.Receiver;

class StartReceiverThread extends Thread {
  final DialActivity activity;

  StartReceiverThread(DialActivity activity) {
    this.activity = activity;
  }

  public void run() {
    super.run();
    Looper.prepare();
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
        activity.context).edit();
    editor.putBoolean("on", true);
    editor.commit();
    Receiver.engine(activity.context).startEngine();
  }
}
