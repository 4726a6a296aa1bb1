/*
 * Handles KcRechargeAll's recharge submit button. It first requires a network connection and shows
 * a dialog and stops if there is none. Otherwise it reads the card number and password with spaces
 * removed and checks their lengths against rules chosen by payType. Only when every check passes
 * does it show a loading message and call submitRecharge. Each failed check shows one toast and
 * returns, so each click reports at most one error.
 */
package com.zalteza.android.recharge;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.zalteza.android.base.AppConfig;
import com.smdh.io.NetworkUtil;
import com.sycm.smdh.R;

class SubmitRechargeListener implements View.OnClickListener {
    final KcRechargeAll activity;

    SubmitRechargeListener(KcRechargeAll activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (!NetworkUtil.isNetworkAvailable(activity.context)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle(R.string.pay_title);
            builder.setMessage("未连接网络，马上检查网络设置吧！");
            builder.setPositiveButton("确定", new NoNetworkConfirmListener(this));
            builder.setNegativeButton("取消", new NoNetworkCancelListener(this));
            builder.show();
            return;
        }
        
        if (activity.payType == AppConfig.payTypes[5]) {
            // For payTypes[5] the serial input is not read; a fixed 19-character value fills
            // cardNumber, so only the password is checked for that type.
            activity.cardNumber = "5678901234567891234";
        } else {
            activity.cardNumber = ((EditText) activity.findViewById(R.id.InputSerialField)).getText().toString();
            activity.cardNumber = activity.serialInput.getText().toString().replaceAll(" ", "");
        }
        activity.cardPassword = ((EditText) activity.findViewById(R.id.InputPwdField)).getText().toString();
        // Lengths are measured after the spaces are stripped, so the spaces the text watchers
        // insert do not count: "1234 5678" is 8.
        activity.cardPassword = activity.pwdInput.getText().toString().replaceAll(" ", "");
        
        if (activity.cardNumber == null || activity.cardNumber.length() < 5) {
            activity.toast.show("请输入充值卡号 ", 0);
            return;
        }
        if (activity.cardPassword == null || activity.cardPassword.length() < 5) {
            activity.toast.show("请输入充值卡密码 ", 0);
            return;
        }
        
        // Per-type rules, with the number checked before the password: payTypes[0] accepts 10, 16
        // or 17 digits and passwords of 8, 17, 18 or 21; payTypes[1] needs 15 and 19; payTypes[2]
        // needs 19 and 18; payTypes[5] needs a 12-character password; any other type gets only the
        // minimum of 5 above.
        if (activity.payType == AppConfig.payTypes[0]) {
            if (activity.cardNumber.length() != 16 && activity.cardNumber.length() != 10 && activity.cardNumber.length() != 17) {
                activity.toast.show("充值卡序列号位数不对，请输入正确的充值卡序列号！", 0);
                return;
            } else if (activity.cardPassword.length() != 8 && activity.cardPassword.length() != 17 && activity.cardPassword.length() != 18 && activity.cardPassword.length() != 21) {
                activity.toast.show("充值卡密码位数不对，请输入正确的充值卡密码！ ", 0);
                return;
            }
        } else if (activity.payType == AppConfig.payTypes[1]) {
            if (activity.cardNumber.length() != 15) {
                activity.toast.show("充值卡序列号位数不对，请输入正确的充值卡序列号！ ", 0);
                return;
            } else if (activity.cardPassword.length() != 19) {
                activity.toast.show("充值卡密码位数不对，请输入正确的充值卡密码！ ", 0);
                return;
            }
        } else if (activity.payType == AppConfig.payTypes[2]) {
            if (activity.cardNumber.length() != 19) {
                activity.toast.show("充值卡序列号位数不对，请输入正确的充值卡序列号！ ", 0);
                return;
            } else if (activity.cardPassword.length() != 18) {
                activity.toast.show("充值卡密码位数不对，请输入正确的充值卡密码！ ", 0);
                return;
            }
        } else if (activity.payType == AppConfig.payTypes[5]) {
            if (activity.cardPassword.length() != 12) {
                activity.toast.show("充值卡密码位数不对，请输入正确的充值卡密码！ ", 0);
                return;
            }
        }
        activity.showLoading("正在充值,请稍候...");
        activity.submitRecharge();
    }
}
