/*
 * HTTP response handler for the user-info screen whose success and failure callbacks both ignore
 * the response, so a request using it changes nothing here.
 */
package com.zalteza.android.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class UserInfoResponseHandler extends AsyncHttpResponseHandler {
  final UserInfoActivity activity;

  UserInfoResponseHandler(UserInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
      Throwable error) {
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
  }
}
