/*
 * Stand-in for the request parameters of the obfuscated HTTP library the app was built with:
 * loopj android-async-http 1.4.6 RequestParams, with b(key, value) putting a parameter.
 */
package com.d.a.a;

import com.loopj.android.http.RequestParams;

public class r extends RequestParams {
	public void b(String key, String value) {
		put(key, value);
	}
}
