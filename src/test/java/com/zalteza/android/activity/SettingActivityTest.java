package com.zalteza.android.activity;

import static com.zalteza.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.RadioButton;

import com.zalteza.android.NetPhoneMainTab;
import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	StandInServer server;

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	/**
	 * Returns the intent the click started, or null if there is none; getNextStartedActivity
	 * consumes it, so each call sees only what its own click started.
	 */
	private Intent click(SettingActivity s, int id) {
		s.findViewById(id).performClick();
		return shadowOf(s).getNextStartedActivity();
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		// The customer service row dials this stored number, checked below as a tel: URI.
		PrefsHelper.putString(app(), "service_phone", "4001234567");
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// Each pair is a row's view id and the activity class its click must start; the loop
		// compares class names because the intent carries only the component.
		Object[][] rows = { { R.id.set_check_money_id, KcSearchBalanceActivity.class },
				{ R.id.set_check_bill_list_id, KcSearchBalanceActivity.class },
				{ R.id.set_autoAnswer, AutoAnswerSetting.class }, { R.id.set_register_id, AutoRegisterActivity.class },
				{ R.id.set_login_id, AutoRegisterActivity.class }, { R.id.set_call_disp_id, KcCallDisplayActivity.class },
				{ R.id.dial_mode, DialModeActivity.class }, { R.id.set_nettest_id, NetTestActivity.class } };
		for (Object[] row : rows)
			assertEquals(((Class<?>) row[1]).getName(), click(s, (Integer) row[0]).getComponent().getClassName());
		assertEquals("file:///android_asset/price.html", click(s, R.id.set_cost_info_id).getStringExtra("url"));
		assertEquals("file:///android_asset/help.html", click(s, R.id.set_help_id).getStringExtra("url"));
		assertEquals("tel:4001234567", click(s, R.id.set_customerservice_id).getDataString());
		assertEquals(Intent.ACTION_VIEW, click(s, R.id.set_guanwang_id).getAction());
		// The about row opens a dialog instead of an activity, so its message is read from the
		// latest shadow alert dialog.
		s.findViewById(R.id.set_about_id).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("省钱电话"));

		s.findViewById(R.id.set_recharge_info_id).performClick();
		KcHtmlActivity html = next(s, KcHtmlActivity.class);
		assertEquals("返回\n充值说明\n充值\n", texts(html));
		html.findViewById(R.id.title_right_layout).performClick();
		Intent tab = shadowOf(html).getNextStartedActivity();
		assertEquals(NetPhoneMainTab.class.getName(), tab.getComponent().getClassName());
		assertEquals(2, tab.getIntExtra("pushToActivity", 0));

		server = startServer();
		PrefsHelper.orderId = server.url() + "/download/app.apk";
		s.findViewById(R.id.set_upgrade_id).performClick();
		// Peek leaves the intent queued, so the next line can still take it with
		// getNextStartedActivity.
		await(() -> shadowOf(app()).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(app()).getNextStartedActivity().getType());
	}

	@Test
	public void autoAnswerTogglesAndPersists() {
		AutoAnswerSetting a = Robolectric.buildActivity(AutoAnswerSetting.class).setup().get();
		// The second activity is built fresh, which proves the label is restored from the stored
		// flag and is not only held in memory.
		a.toggleButton.performClick();
		assertTrue(PrefsHelper.getBoolean(app(), "ifOpenAutoAnswer", false));
		a = Robolectric.buildActivity(AutoAnswerSetting.class).setup().get();
		assertEquals("关闭自动接听", a.toggleButton.getText().toString());
		a.toggleButton.performClick();
		assertFalse(PrefsHelper.getBoolean(app(), "ifOpenAutoAnswer", true));
		assertEquals("开启自动接听", a.toggleButton.getText().toString());
	}

	@Test
	public void callDisplayAsksSendsAndShowsTheAnswer() throws Exception {
		server = startServer();
		StandInServer.Account acc = account(server);
		KcCallDisplayActivity c = Robolectric.buildActivity(KcCallDisplayActivity.class).setup().get();
		c.findViewById(R.id.calldisplay_open).performClick();
		assertEquals(KcCallDisplayActivity.OperateType.OPERATE_OPEN, c.operateType);
		// Confirming the dialog sends the open request; the wait needs both the server-side flag
		// and the screen's state text.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> acc.callDisplayOpen && c.stateText.getText().toString().contains("已开通"));
		assertEquals("来电显示已开通", ShadowToast.getTextOfLatestToast());

		// The login uses a wrong password, so the server refuses the cancel request with a
		// password error toast, while the account's renew flag is still expected to be true.
		login(acc.kcid, "wrong", acc.phone);
		c.findViewById(R.id.calldisplay_cancel).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(acc.callDisplayRenew);

		// With no active network, the stop row shows the no-network toast at once, so no wait is
		// needed.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		c.findViewById(R.id.calldisplay_stop).performClick();
		assertEquals(c.getString(R.string.not_network_connon_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void directDialModeIsSavedAndStartsTheEngine() throws Exception {
		DialModeActivity d = Robolectric.buildActivity(DialModeActivity.class).setup().get();
		((RadioButton) d.findViewById(R.id.dial_mode_direct)).performClick();
		assertEquals("direct", PrefsHelper.getString(app(), "DialMode"));
		// Choosing direct saves the mode at once, but the default preference "on" is set later and
		// must be awaited; switching back to callback is saved at once.
		await(() -> PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("on", false));
		((RadioButton) d.findViewById(R.id.dial_mode_callback)).performClick();
		assertEquals("callback", PrefsHelper.getString(app(), "DialMode"));
	}
}
