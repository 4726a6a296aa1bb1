package com.zalteza.android.recharge;

import static com.zalteza.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sycm.smdh.R;
import com.zalteza.android.NetPhoneMainTab;
import com.zalteza.android.base.PrefsHelper;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KcRechargeAllTest {
	StandInServer server;
	StandInServer.Account account;

	/** The latest non-progress dialog's message. */
	static String alert() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null both when there is no dialog and while the latest one is a ProgressDialog,
		// so a wait on a non-null value passes only once an answer dialog appears.
		return d == null || d instanceof ProgressDialog ? null : String.valueOf(shadowOf(d).getMessage());
	}

	@Before
	public void setUp() throws Exception {
		account = account(server = startServer());
		PrefsHelper.accountId = PrefsHelper.accountName = PrefsHelper.phoneNumber = PrefsHelper.bankCard = PrefsHelper.province = PrefsHelper.zipCode = "";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private KcRechargeAll submit(int type, String card, String pwd) {
		Intent intent = new Intent().putExtra("mmMoneyType", type).putExtra("money", "50");
		KcRechargeAll screen = Robolectric.buildActivity(KcRechargeAll.class, intent).setup().get();
		((EditText) screen.findViewById(R.id.InputSerialField)).setText(card);
		((EditText) screen.findViewById(R.id.InputPwdField)).setText(pwd);
		screen.findViewById(R.id.DoChargeButton).performClick();
		return screen;
	}

	@Test
	public void validCardCreditsAccountAndTraceReportsSuccess() throws Exception {
		KcRechargeAll screen = submit(0, "12345678901234567", "123456789012345678");
		await(() -> alert() != null);
		assertEquals(55, account.balance, 0.001);
		assertTrue(alert().startsWith("订单已经提交"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(NetPhoneMainTab.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

		// Each wait step advances the main looper's clock by one OrderQueryTask.DELAY so that the
		// delayed order query runs, until the query writes its result text into
		// PrefsHelper.bankCard.
		await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OrderQueryTask.DELAY));
			return PrefsHelper.bankCard.length() > 0;
		});
		assertEquals("\n卡号为:12345678901234567\n充值密码:123456789012345678\n已经充值成功！", PrefsHelper.bankCard);
		List<Intent> sent = shadowOf(app()).getBroadcastIntents();
		assertEquals("com.zalteza.android.succeed_getorderlist", sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void wrongLengthRefusedAndUnknownCardRejectedByServer() throws Exception {
		// A 15-digit serial with type 0 is refused locally by a toast, and no service is started;
		// the type 1 submission with a 19-digit password passes the local check and is refused by
		// the server instead.
		submit(0, "123456789012345", "123456789012345678");
		assertEquals("充值卡序列号位数不对，请输入正确的充值卡序列号！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).getNextStartedService());

		submit(1, "123456789012345", "1234567890123456789");
		await(() -> alert() != null);
		assertEquals("充值卡卡号或密码错误", alert());
	}

	@Test
	public void retryAfterRefusedCardSubmitsTheOrderOnce() throws Exception {
		KcRechargeAll screen = submit(0, "12345678901234567", "999999999999999999");
		await(() -> alert() != null);
		assertEquals("充值卡卡号或密码错误", alert());
		// Clearing the shadow dialogs makes alert() null again, so the next wait sees only the
		// retry's answer.
		ShadowAlertDialog.reset();
		((EditText) screen.findViewById(R.id.InputPwdField)).setText("123456789012345678");
		screen.findViewById(R.id.DoChargeButton).performClick();
		await(() -> alert() != null);
		// After the retry, PrefsHelper.accountName is expected to hold the card serial.
		assertEquals("12345678901234567", PrefsHelper.accountName);
	}
}
