/*
 * Runs an Alipay payment for one order string and reports a single text result to KcRechargeMain's
 * static handler. run() blocks inside PayTask.pay, parses the returned key={value} pairs, and maps
 * the resultStatus code to a string resource. It always posts one message with what=1, even when
 * the payment call or the parsing throws.
 */
package com.zalteza.android.recharge;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.sycm.smdh.R;

import java.util.HashMap;
import java.util.Map;

class AlipayPayRunnable implements Runnable {
    final KcRechargeMain activity;
    
    /**
     * Order string handed unchanged to PayTask.pay; it is never parsed or altered here.
     */
    private final String orderInfo;
    
    AlipayPayRunnable(KcRechargeMain activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }
    
    @Override
    public void run() {
        // Fallback text that is sent when the result has no resultStatus key or when anything
        // below throws.
        String resultInfo = "充值异常！";
        try {
            PayTask payTask = new PayTask(activity.activity);
            // PayTask.pay is synchronous, so run() has to execute off the main thread.
            String rawResult = payTask.pay(orderInfo);

            // The result looks like key={value};key={value};...
            Map<String, String> resultMap = new HashMap<String, String>();
            String[] parts = rawResult.split(";");
            for (String part: parts) {
                String[] second = part.split("=");
                if (second.length == 2) {
                    int begin = second[1].indexOf("{");
                    int end = second[1].indexOf("}");
                    // Example: "resultStatus={9000}" splits into "resultStatus" and "{9000}",
                    // giving begin 0 and end 5, so "9000" is stored; a part without braces is
                    // dropped.
                    if (begin >= 0 && end > begin) {
                        resultMap.put(second[0], second[1].substring(begin + 1, end));
                    }
                }
            }

            if (resultMap.containsKey("resultStatus")) {
                String status = resultMap.get("resultStatus");
                // A non-numeric or empty status throws NumberFormatException here, which the catch
                // below absorbs, so the fallback text is sent.
                int statusCode = Integer.valueOf(status);
                switch (statusCode) {
                    case 9000:
                        resultInfo = activity.getString(R.string.pay_success);
                        break;
                    case 4000:
                        resultInfo = activity.getString(R.string.pay_failure);
                        break;
                    case 6001:
                        resultInfo = activity.getString(R.string.pay_cancel);
                        break;
                    case 8000:
                        resultInfo = activity.getString(R.string.alipay_paying);
                        break;
                    case 6002:
                        resultInfo = activity.getString(R.string.alipay_network_error);
                        break;
                    default:
                        resultInfo = "充值失败，错误码：" + statusCode;
                        break;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        Message msg = KcRechargeMain.handler.obtainMessage();
        msg.what = 1;
        msg.obj = resultInfo;
        KcRechargeMain.handler.sendMessage(msg);
    }
}
