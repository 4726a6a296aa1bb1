package com.zalteza.android.activity;

import android.os.Bundle;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalteza.android.base.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Reads the free-call-seconds reply and forwards a positive balance to the dial screen.
 */
class FreeTimeResponseHandler extends AsyncHttpResponseHandler {
  final DialActivity activity;

  FreeTimeResponseHandler(DialActivity paramDialActivity) {
    super();
    this.activity = paramDialActivity;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte,
      Throwable paramThrowable) {
    paramThrowable.printStackTrace();
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
    try {
      // The body is decoded with the platform default charset.
      String str = new String(paramArrayOfByte);
      JSONObject localJSONObject = new JSONObject(str);
      // A result of 0 means success; any other value only logs the "reason" field.
      switch (localJSONObject.getInt("result")) {
      case 0:
        long l = localJSONObject.getLong("free_seconds");
        // Zero or negative balances are dropped without notifying the screen.
        if (l > 0L) {
          Message localMessage = activity.handler.obtainMessage();
          // The handler reads the balance under "freetime" from a message with what = 4.
          localMessage.what = 4;
          Bundle localBundle = new Bundle();
          localBundle.putLong("freetime", l);
          localMessage.setData(localBundle);
          activity.handler.sendMessage(localMessage);
        }
        break;
      default:
        Logger.info("KcDialActivity", localJSONObject.getString("reason"));
        return;
      }
    } catch (Exception localException) {
      // Malformed JSON or missing keys are caught here, so no message is sent.
      localException.printStackTrace();
    }
  }
}
