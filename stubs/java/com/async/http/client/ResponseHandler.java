/*
 * Stand-in for the response handler of an HTTP client library the app was built with: loopj
 * android-async-http 1.4.6 AsyncHttpResponseHandler under that name.
 */
package com.async.http.client;

import com.loopj.android.http.AsyncHttpResponseHandler;

public abstract class ResponseHandler extends AsyncHttpResponseHandler {
}
