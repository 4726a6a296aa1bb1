package com.zalteza.android.recharge;

import static com.zalteza.android.TestSupport.*;
import static com.zalteza.android.recharge.KcRechargeAllTest.alert;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sycm.smdh.R;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KcRechargeMainTest {
	StandInServer server;
	KcRechargeMain screen;

	@Before
	public void setUp() throws Exception {
		account(server = startServer());
		screen = Robolectric.buildActivity(KcRechargeMain.class, new Intent().putExtra("money", "30")).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Orders, awaits the answer, gives the pay type. */
	private String order(int button) throws Exception {
		// The orders are cleared first, so the one entry left afterwards is the order this click
		// placed.
		server.orders.clear();
		screen.findViewById(button).performClick();
		// UnionPay answers by starting its pay activity for a result instead of showing a dialog,
		// so the wait accepts either.
		await(() -> alert() != null || shadowOf(screen).peekNextStartedActivityForResult() != null);
		return server.orders.values().iterator().next().payType;
	}

	@Test
	public void alipayOrderEndsUnpaid() throws Exception {
		assertEquals("3", order(R.id.charge_zhifubao));
		assertEquals("支付已取消", alert());
	}

	@Test
	public void unionpayAndWeixinAnswerUnpaid() throws Exception {
		assertEquals("4", order(R.id.charge_unionpay));
		IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(21, pay.intent.getStringExtra("tn").length());
		PayActivity payScreen = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
		// The pay screen's result code and intent are fed back to the menu by hand; the dialog
		// that follows is expected to have an empty message.
		shadowOf(screen).receiveResult(pay.intent, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());
		assertEquals("", alert());

		assertEquals("6", order(R.id.charge_weixin));
		assertEquals("支付已取消", alert());
	}

	@Test
	public void cardTypesOpenCardScreenOnlyWhenLoggedIn() {
		screen.findViewById(R.id.charge_unicom).performClick();
		Intent card = shadowOf(screen).getNextStartedActivity();
		assertEquals(KcRechargeAll.class.getName(), card.getComponent().getClassName());
		assertEquals(1, card.getIntExtra("mmMoneyType", -1));

		// After a login with empty id, password and phone, a card button must show the login
		// prompt and open nothing.
		login("", "", "");
		screen.findViewById(R.id.charge_tele).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertEquals(app().getString(R.string.seach_balance_login_prompt), alert());
	}
}
