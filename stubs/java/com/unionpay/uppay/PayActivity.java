// SHELL stand-in: finished by its area's issue.
package com.unionpay.uppay;

import android.app.Activity;

public class PayActivity extends Activity {
}
