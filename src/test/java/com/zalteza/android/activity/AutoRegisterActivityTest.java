/*
 * Tests AutoRegisterActivity, where a phone number plus an SMS code logs the user in. The paths
 * covered are a good code, which stores the account and opens NetPhoneMainTab; a wrong code; the
 * send-button countdown; local input checks; the offline dialog; and the back key. Requests run
 * through CoreService and the StandInServer, so results are polled with await. Each test gets a
 * fresh server and screen, and tearDown cancels the countdown before stopping the server.
 */
package com.zalteza.android.activity;

import static com.zalteza.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.Button;

import com.sycm.smdh.R;
import com.zalteza.android.NetPhoneMainTab;
import com.zalteza.android.base.PrefsHelper;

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
public class AutoRegisterActivityTest {
	StandInServer server;
	AutoRegisterActivity act;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		act = open(new Intent());
	}

	@After
	public void tearDown() {
		// The countdown is cancelled so its timer does not keep running after the test.
		act.cancelCountdown();
		server.stop();
	}

	private AutoRegisterActivity open(Intent intent) {
		// setClass gives the bare intent its target component.
		return Robolectric.buildActivity(AutoRegisterActivity.class,
				intent.setClass(app(), AutoRegisterActivity.class)).setup().get();
	}

	private Button sendCode() {
		return (Button) act.findViewById(R.id.yanzhenma);
	}

	private void enter(String phone, String code, int button) {
		act.phoneInput.setText(phone);
		act.codeInput.setText(code);
		act.findViewById(button).performClick();
	}

	/** Sends a code to 13800000000 and returns it, as the phone receives it. */
	private String requestCode() throws Exception {
		// The number is typed with a +86 prefix and spaces, yet the server records the code under
		// 13800000000, so the screen normalizes the input before sending.
		enter("+86 138 0000 0000", "", R.id.yanzhenma);
		await(() -> server.smsCodes.containsKey("13800000000"));
		return server.smsCodes.get("13800000000");
	}

	private String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void loginWithSentCodeStoresAccountAndOpensMainTab() throws Exception {
		String code = requestCode();
		// The received code is submitted as the login, and is then stored as the password.
		enter("13800000000", code, R.id.register_submit);
		// The screen finishes only after a successful login, so isFinishing signals that the reply
		// was handled.
		await(() -> act.isFinishing());
		assertEquals(server.accounts.get("13800000000").kcid,
				PrefsHelper.getString(app(), "PREFS_ID_OF_KC"));
		assertEquals(code, PrefsHelper.getString(app(), "PREFS_PASSWORD_OF_KC"));
		assertEquals("10", PrefsHelper.getString(app(), "call_time"));
		assertEquals(NetPhoneMainTab.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongCodeLeavesUserLoggedOut() throws Exception {
		requestCode();
		enter("13800000000", "000000", R.id.register_submit);
		// Failure is reported only by a toast, so the toast text is what is polled.
		await(() -> "登录失败，请稍后再试！".equals(toast()));
		assertFalse(PrefsHelper.isLoggedIn(app()));
		assertFalse(act.isFinishing());
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void countdownHoldsSendButtonUntilItEnds() throws Exception {
		requestCode();
		assertTrue(sendCode().getText().toString().startsWith("重新获取("));
		assertFalse(sendCode().isClickable());
		// Zeroing the remaining seconds lets the next tick end the countdown, restoring the label
		// and clickability.
		act.countdownSeconds = 0;
		await(() -> sendCode().isClickable());
		assertEquals("获取验证码", sendCode().getText().toString());
	}

	@Test
	public void badNumberOrCodeIsRefusedBeforeAnyRequest() {
		// Submit rejects a 10-digit number with "请输入新手机号", a number starting 12 with the 11-digit
		// message, and a 5-digit code with the 6-digit message.
		enter("1380000000", "123456", R.id.register_submit);
		assertEquals("请输入新手机号", toast());
		enter("12800000000", "123456", R.id.register_submit);
		assertEquals("请输入正确的11位手机号", toast());
		enter("13800000000", "12345", R.id.register_submit);
		assertEquals("请输入正确的6位验证码", toast());
		// The reset makes toast() reflect only the next check; the send-code button answers the
		// same 10-digit number with the 11-digit message, not submit's.
		ShadowToast.reset();
		enter("1380000000", "", R.id.yanzhenma);
		assertEquals("请输入正确的11位手机号", toast());
		assertTrue(sendCode().isClickable());
		// No service was started, so no input reached the network.
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void offlineOffersWirelessSettings() {
		// A null active network makes the screen treat the phone as offline; its dialog's positive
		// button opens wireless settings, and no request is sent.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		enter("13800000000", "123456", R.id.register_submit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals("android.settings.WIRELESS_SETTINGS",
				shadowOf(act).getNextStartedActivity().getAction());
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void backOpensMainTabUnlessFromForgotPassword() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// From a plain intent, back opens NetPhoneMainTab with isNormalFlow false; with the
		// ungointo_forgetPwd extra it only finishes.
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(NetPhoneMainTab.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("isNormalFlow", true));
		act = open(new Intent().putExtra("ungointo_forgetPwd", 6));
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(act.isFinishing());
		assertNull(shadowOf(act).getNextStartedActivity());
	}
}
