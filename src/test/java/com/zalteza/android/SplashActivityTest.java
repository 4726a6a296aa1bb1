/*
 * Tests SplashActivity's routing after its delay: it opens AutoRegisterActivity when no account is
 * stored, and NetPhoneMainTab with isNormalFlow false when one is. They also cover the install
 * record and shortcut broadcast, and CoreService's reply-or-default broadcast. setUp stores only
 * UriPrefix, so the values the splash derives from it can be checked.
 */
package com.zalteza.android;

import static com.zalteza.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalteza.android.activity.AutoRegisterActivity;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.start(0);
		// Only UriPrefix is set here, so DfineUri_prefix, asserted later, must be copied by the
		// splash.
		PrefsHelper.putString(app(), "UriPrefix", server.url());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private SplashActivity splash() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// 1300 ms of fake clock lets the splash's delayed navigation run; the tests rely on that
		// being enough.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		return splash;
	}

	@Test
	public void freshInstallOpensLoginAndRecordsInstall() throws Exception {
		SplashActivity splash = splash();
		assertEquals(AutoRegisterActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(server.url(), PrefsHelper.getString(app(), "DfineUri_prefix"));
		assertEquals("com.kc.logic.loadcalllog",
				shadowOf(app()).peekNextStartedService().getStringExtra("action"));
		// recordinstall reads true when unset and turns false once the install is recorded; the
		// server then holds exactly one install.
		await(() -> !PrefsHelper.getBoolean(app(), "recordinstall", true));
		assertEquals(1, server.installs.size());
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT",
				shadowOf(app()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void storedAccountOpensMainTab() {
		// The account is stored only in preferences; the server holds no such account, and the
		// test does not need one.
		login("80000001", "123456", "13800000000");
		SplashActivity splash = splash();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(NetPhoneMainTab.class.getName(), next.getComponent().getClassName());
		// The extra's default is true, so this fails unless the extra is present and false.
		assertFalse(next.getBooleanExtra("isNormalFlow", true));
	}

	@Test
	public void coreServiceBroadcastsReplyOrDefaultResult() throws Exception {
		// The splash runs first so its preferences, including DfineUri_prefix, are in place before
		// CoreService is started.
		splash();
		final String[] msg = new String[1];
		app().registerReceiver(new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(android.content.Context c, Intent intent) {
				msg[0] = intent.getStringExtra("msg");
			}
		}, new android.content.IntentFilter("com.kc.logic.register"));
		Intent intent = new Intent(app(), CoreService.class).putExtra("action",
				"com.kc.logic.register").putExtra("phone", "13800000000");
		app().startService(intent);
		await(() -> msg[0] != null);
		assertTrue(msg[0], msg[0].contains("\"result\":0"));
		// The server recording a code for the phone shows the register request reached it.
		assertNotNull(server.smsCodes.get("13800000000"));

		// With the server stopped the request fails, and the broadcast must then carry the stored
		// DfineDefaultResult text unchanged.
		server.stop();
		// Reset so the await waits for the second broadcast, not the first.
		msg[0] = null;
		app().startService(intent);
		await(() -> msg[0] != null);
		assertEquals(PrefsHelper.getString(app(), "DfineDefaultResult"), msg[0]);
	}
}
