// SHELL stand-in: finished by its area's issue.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
	public String appId, nonceStr, packageValue, partnerId, prepayId, timeStamp, sign;
}
