package com.zalteza.android.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * Handles the user-info request, but both callbacks are empty, so the response body and any
 * failure are ignored.
 */
class UserInfoResponseHandler extends AsyncHttpResponseHandler {
  final UserInfoActivity activity;

  UserInfoResponseHandler(UserInfoActivity paramUserInfoActivity) {
    super();
    this.activity = paramUserInfoActivity;
  }

  @Override
  public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte,
      Throwable paramThrowable) {
  }

  @Override
  public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
  }
}
