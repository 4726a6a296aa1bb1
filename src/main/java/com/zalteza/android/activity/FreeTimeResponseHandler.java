/*
 * Parses the free-time reply as JSON. A result of 0 with positive free_seconds posts message 4 to
 * the activity's handler, with the seconds stored under "freetime". Any other result only logs the
 * "reason" field.
 */
package com.zalteza.android.activity;

import android.os.Bundle;
import android.os.Message;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalteza.android.base.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

class FreeTimeResponseHandler extends AsyncHttpResponseHandler {
  final DialActivity activity;

  FreeTimeResponseHandler(DialActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
      Throwable error) {
    error.printStackTrace();
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    try {
      JSONObject json = new JSONObject(new String(responseBody));
      // A missing key or a body that is not JSON throws, and the catch below only prints the
      // error, so no message is sent.
      switch (json.getInt("result")) {
      case 0:
        long freeSeconds = json.getLong("free_seconds");
        // Zero or negative values post nothing: free_seconds 0 sends no message.
        if (freeSeconds > 0L) {
          Message message = activity.handler.obtainMessage();
          message.what = 4;
          Bundle data = new Bundle();
          data.putLong("freetime", freeSeconds);
          message.setData(data);
          activity.handler.sendMessage(message);
        }
        break;
      default:
        Logger.info("KcDialActivity", json.getString("reason"));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
