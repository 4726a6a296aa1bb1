/*
 * Stand-in for the WeChat SDK's pay request (a billing service that can't be had here).
 */
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId, nonceStr, packageValue, partnerId, prepayId, timeStamp, sign;
}
