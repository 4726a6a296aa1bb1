/*
 * Checks the login form. If every check passes, it prepares the request, shows a loading message
 * and passes the phone number and code to requestLogin; each failed check shows a toast and stops.
 */
package com.zalteza.android.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.smdh.io.ChannelResolver;

class LoginSubmitListener implements OnClickListener {
  final AutoRegisterActivity activity;

  LoginSubmitListener(AutoRegisterActivity activity) {
    this.activity = activity;
  }

  public void onClick(View view) {
    if (!activity.checkNetwork())
      return;
    // Spaces and every "+86" are removed, so "+86 138 0000 0000" becomes the 11-digit
    // "13800000000".
    String phone = activity.phoneInput.getText().toString().replaceAll(" ", "")
        .replace("+86", "");
    if ((phone != null) && (phone.length() >= 11)) {
      if (!ChannelResolver.isMobileNumber(phone)) {
        activity.toast.show("请输入正确的11位手机号", 1);
        return;
      }
      activity.password = activity.codeInput.getText().toString();
      // Codes shorter than six characters are rejected, and longer ones are accepted.
      if ((activity.password == null) || (activity.password.length() < 6)) {
        activity.toast.show("请输入正确的6位验证码", 1);
        return;
      }
      activity.prepareRequest();
      activity.showLoading("正在登录,请稍候...");
      activity.requestLogin(phone, activity.password);
      return;
    }
    activity.toast.show("请输入新手机号", 1);
  }
}
