package com.zalteza.android.activity;

import com.async.http.client.ResponseHandler;

import org.apache.http.Header;

/**
 * Handles the user-info request, but both callbacks are empty, so the response body and any
 * failure are ignored.
 */
class UserInfoResponseHandler extends ResponseHandler {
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
