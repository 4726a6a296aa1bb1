/*
 * Stand-in for the WeChat SDK's API (a billing service that can't be had here); WXAPIFactory
 * creates the stand-in behind it.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(PayReq req);
}
