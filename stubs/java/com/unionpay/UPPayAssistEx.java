// SHELL stand-in: finished by its area's issue.
package com.unionpay;

import android.app.Activity;

public class UPPayAssistEx {
	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider, String tn, String mode) {
		return 0;
	}
}
