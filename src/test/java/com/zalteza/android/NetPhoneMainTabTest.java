/*
 * Robolectric tests drive NetPhoneMainTab against a StandInServer that holds a logged-in account.
 * Building the tab is enough to start its exchange with the server. Because replies arrive on real
 * network threads, the tests poll through await and shown rather than idling once. The checks
 * cover the effects of that reply: the notice dialog and its read marker, the service phone, the
 * recharge menu rows, the upgrade prompt and installer intent, and the avatar file. Other tests
 * cover order results and the tab and call-bar wiring.
 */
package com.zalteza.android;

import static com.zalteza.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalteza.android.activity.CustomDialog;
import com.zalteza.android.activity.DialActivity;
import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetPhoneMainTabTest {
	StandInServer server;
	StandInServer.Account account;

	@Before
	public void setUp() throws Exception {
		// account() writes into server.accounts, so it must run after the server is started; it
		// also stores the login in preferences.
		account = account(server = startServer());
		// Every test gets an update address, and so an upgrade prompt, unless it clears the
		// address to "" to keep that dialog out of the way.
		server.updateAddr = server.url() + "/download/app.apk";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private NetPhoneMainTab tab() {
		// setup() runs the full create, start and resume sequence, and the tests rely on it alone
		// to trigger the startup request.
		return Robolectric.buildActivity(NetPhoneMainTab.class).setup().get();
	}

	/**
	 * Polls until a showing dialog of the class appears, failing after await's 15 second limit.
	 * The one-slot array lets the lambda record its find, since lambdas can only capture
	 * effectively final locals.
	 */
	private static <T extends Dialog> T shown(final Class<T> cls) throws Exception {
		final Dialog[] found = new Dialog[1];
		await(() -> {
			// idleFor advances the fake clock by 100 ms each round, so delayed posts also run, not
			// only ready ones.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Later matches overwrite earlier ones, so the last shown dialog of that class wins.
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (cls.isInstance(d) && d.isShowing())
					found[0] = d;
			return found[0] != null;
		});
		return cls.cast(found[0]);
	}

	private static String message(Dialog d) {
		// An AlertDialog keeps its text under the framework's message id, while CustomDialog uses
		// the app's own R.id.message.
		return ((TextView) d.findViewById(d instanceof AlertDialog ? android.R.id.message : R.id.message))
				.getText().toString();
	}

	@Test
	public void sysmsgShowsNoticeFillsMenuAndInstallsDownloadedUpdate() throws Exception {
		server.notices.add(new StandInServer.Notice("7", "新功能上线", "", ""));
		server.autoUpdate = "1";
		server.updateInfo = "修复问题";
		server.avatars.put("80000001", new byte[] { 1, 2, 3 });
		account.imgUrl = server.url() + "/avatar/80000001.png";
		tab();
		// The notice dialog is awaited first; the upgrade prompt is only checked after the notice
		// is dismissed.
		CustomDialog notice = shown(CustomDialog.class);
		assertEquals("新功能上线", message(notice));
		notice.findViewById(R.id.positiveButton).performClick();
		// The positive button marks notice id 7 as read; "4000000000" is the service phone from
		// the reply, since this test sets none.
		assertEquals("7", PrefsHelper.getString(app(), "ReadSysMsgID"));
		assertEquals("4000000000", PrefsHelper.getString(app(), "service_phone"));

		// The reply's recharge menu is written to this content provider table; the test expects 3
		// rows, with the first row's showtext checked.
		Cursor menu = app().getContentResolver().query(Uri.parse(
				"content://com.zalteza.android.provider.customprovider.pp4shengqiandianhua/rechargemenu"),
				null, null, null, null);
		assertEquals(3, menu.getCount());
		menu.moveToFirst();
		assertEquals("送30分钟", menu.getString(menu.getColumnIndex("showtext")));
		menu.close();

		AlertDialog upgrade = shown(AlertDialog.class);
		// The prompt's message ends with the updateInfo text set above.
		assertTrue(message(upgrade).endsWith("修复问题"));
		upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A single idle is enough here, so the installer intent must be ready without polling,
		// unlike the confirmed-upgrade test below.
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(app()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// 4096 bytes is the APK size the server sends, in both install tests.
		assertEquals(4096, new File(install.getData().getPath()).length());

		final File avatar = new File(Environment.getExternalStorageDirectory(), "smdh/image/80000001.png");
		// The avatar is saved under external storage as smdh/image/<kcid>.png, and is polled
		// because it is written in the background; 3 matches the three bytes served.
		await(() -> avatar.length() == 3);
	}

	@Test
	public void noticesReadThroughDetailsAreNotShownAgain() throws Exception {
		server.notices.add(new StandInServer.Notice("7", "活动", "", ""));
		// Only the second notice has a link; the address is never fetched, because only the
		// started intent is checked.
		server.notices.add(new StandInServer.Notice("8", "活动二", "http://127.0.0.1:1/n", ""));
		// Clearing the update address keeps the upgrade dialog out of the dialog count checked
		// below.
		server.updateAddr = "";
		NetPhoneMainTab tab = tab();
		CustomDialog notice = shown(CustomDialog.class);
		// Both unread notices are joined with "\n" into one dialog.
		assertEquals("活动\n活动二", message(notice));
		notice.findViewById(R.id.positiveButton).performClick();
		// The notice link is opened with uid set to the account's kcid appended.
		assertEquals("http://127.0.0.1:1/n?uid=80000001",
				shadowOf(tab).getNextStartedActivity().getDataString());
		int count = ShadowDialog.getShownDialogs().size();
		server.servicePhone = "4001112222";
		// The broadcast triggers a new request; the changed service phone proves the second reply
		// was handled before the dialog count is compared.
		tab.sendBroadcast(new Intent("com.zalteza.android.sendmsg"));
		await(() -> "4001112222".equals(PrefsHelper.getString(app(), "service_phone")));
		// One more second of clock gives a late dialog time to appear; none should, because both
		// notices were read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(count, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void replyLackingOptionalFieldsKeepsTheRest() throws Exception {
		server.updateAddr = "";
		NetPhoneMainTab tab = tab();
		await(() -> "4000000000".equals(PrefsHelper.getString(app(), "service_phone")));
		// The broadcast carries a reply with only service_phone and auto_update, so fields absent
		// from the reply must leave the rest alone.
		tab.sendBroadcast(new Intent("com.kc.logic.sysmsg").putExtra("msg",
				"{\"result\":\"0\",\"service_phone\":\"4001112222\",\"auto_update\":\"1\"}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("4001112222", PrefsHelper.getString(app(), "service_phone"));
		// The auto_update value is asserted on PrefsHelper.refreshToken.
		assertEquals("1", PrefsHelper.refreshToken);
	}

	@Test
	public void forcedUpdateCancelClosesApp() throws Exception {
		// With a forced update, the negative button reads "退出" and finishes the tab instead of
		// dismissing.
		server.updateForce = "1";
		NetPhoneMainTab tab = tab();
		AlertDialog upgrade = shown(AlertDialog.class);
		assertEquals("退出", upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		upgrade.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(tab.isFinishing());
	}

	@Test
	public void confirmedUpgradeDownloadsAndInstalls() throws Exception {
		NetPhoneMainTab tab = tab();
		// The update address from setUp is kept; confirming starts the download, and await polls
		// until the installer intent appears.
		shown(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] install = new Intent[1];
		await(() -> (install[0] = shadowOf(app()).getNextStartedActivity()) != null);
		assertEquals(4096, new File(install[0].getData().getPath()).length());
		assertFalse(tab.isFinishing());
	}

	@Test
	public void orderResultsReachResultsDialog() throws Exception {
		server.updateAddr = "";
		// These three preferences are parallel "|"-separated lists, so R1 goes with card 111 and
		// password p1.
		PrefsHelper.putString(app(), "ORDERID", "R1|R2");
		PrefsHelper.putString(app(), "ORDERCARD", "111|222");
		PrefsHelper.putString(app(), "ORDERPWD", "p1|p2");
		for (String[] o : new String[][] { { "R1", "111", "0" }, { "R2", "222", "2" } }) {
			StandInServer.Order order = new StandInServer.Order();
			order.id = o[0];
			order.cardNo = o[1];
			// res 0 is reported as success and res 2 as failure, as the expected text shows.
			order.res = Integer.parseInt(o[2]);
			server.orders.put(o[0], order);
		}
		tab();
		String results = message(shown(AlertDialog.class));
		// (?s) lets the pattern span lines, and \s+ allows any whitespace between the two card
		// entries.
		assertTrue(results, results.matches("(?s)卡号为:111充值密码:p1\\n已经充值成功！\\s+卡号为:222\\n充值密码:p2\\n充值失败！"));
		// Concatenating the two fields asserts that both are empty.
		assertEquals("", PrefsHelper.bankCard + PrefsHelper.branchName);
	}

	@Test
	public void callBarDialsAndTabsOpenTheirScreens() {
		NetPhoneMainTab tab = tab();
		ShadowTabHost host = Shadow.extract(tab.getTabHost());
		// The "dial" tab's content intent must target DialActivity.
		assertEquals(DialActivity.class.getName(),
				((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getSpecByTag("dial")))
						.getContentAsIntent().getComponent().getClassName());
		assertNotNull(host.getSpecByTag("more"));
		View bar = tab.findViewById(R.id.tab_call_layout);
		tab.setCallLayoutVisible(true);
		assertEquals(View.VISIBLE, bar.getVisibility());
		tab.findViewById(R.id.tab_call_image_button).performClick();
		assertEquals("com.zalteza.android.dial.call",
				shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1).getAction());
		tab.setCallLayoutVisible(false);
		assertEquals(View.GONE, bar.getVisibility());
	}
}
