package com.zalteza.android.recommend;

/**
 * Recommends a recharge to a number typed in, through the phone's SMS composer.
 */
public class RecommendToRechargeActivity extends RecommendMain {

	@Override
	protected String getPageTitle() {
		return "推荐充值";
	}

	@Override
	protected String getMessage() {
		return "你已经注册了，充值后就能一直省钱打电话，快去充值吧！";
	}
}
