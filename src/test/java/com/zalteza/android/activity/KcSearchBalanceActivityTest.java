/*
 * Tests KcSearchBalanceActivity against an account with balance 12.5. With the correct password it
 * shows "12.50元" and stores "12.50" under BASICBALANCE; with a wrong password it shows the
 * server's reason and stores nothing.
 */
package com.zalteza.android.activity;

import static com.zalteza.android.TestSupport.*;
import static org.junit.Assert.*;

import android.widget.TextView;

import com.sycm.smdh.R;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.recharge.KcRechargeAllTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KcSearchBalanceActivityTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		account(server = startServer()).balance = 12.5;
		// BASICBALANCE is emptied so a stored value must come from this run.
		PrefsHelper.putString(app(), "BASICBALANCE", "");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String shown(String password) throws Exception {
		// Logs in again with the given password, replacing the one account() stored, so the server
		// can reject it.
		login("80000001", password, "13800000000");
		KcSearchBalanceActivity screen = Robolectric.buildActivity(KcSearchBalanceActivity.class).setup().get();
		TextView balance = (TextView) screen.findViewById(R.id.balanceValue);
		// The balance view stays empty until the reply arrives, so its length is polled.
		await(() -> balance.length() > 0);
		return texts(screen);
	}

	@Test
	public void showsAndStoresBalance() throws Exception {
		// 12.5 is shown and stored with two decimals, as 12.50.
		assertEquals("返回\n余额查询\n基本账户余额：12.50元\n", shown("123456"));
		assertEquals("12.50", PrefsHelper.getString(app(), "BASICBALANCE"));
	}

	@Test
	public void wrongPasswordShowsReason() throws Exception {
		assertTrue(shown("654321").contains("密码错误"));
		assertEquals("", PrefsHelper.getString(app(), "BASICBALANCE"));
	}
}
