/*
 * Tests DialActivity running under NetPhoneMainTab. The cases cover typing on the keypad, the
 * tab's call bar, which inputs are dialed or refused, CallScreenActivity's success, refusal and
 * auto-answer paths, and the call-log list. Call logs go through CoreService.addCallLog into the
 * static callGroups, which setUp clears so entries from earlier tests in the same JVM do not carry
 * over. Server calls are recorded as [kcid, number] pairs for the asserts.
 */
package com.zalteza.android.activity;

import static com.zalteza.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalteza.android.NetPhoneMainTab;
import com.zalteza.android.base.CallLogItem;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;
import com.sycm.smdh.R;

import java.time.Duration;
import java.util.ArrayList;

import org.calllog.data.CallRecord;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DialActivityTest {
	StandInServer server;
	StandInServer.Account account;
	NetPhoneMainTab tab;

	@Before
	public void setUp() throws Exception {
		account = account(server = startServer());
		CoreService.callGroups.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private DialActivity dial() {
		tab = Robolectric.buildActivity(NetPhoneMainTab.class).setup().get();
		DialActivity dial = Robolectric.buildActivity(DialActivity.class).setup().get();
		// Making the tab the parent is what lets typing and calling show or hide the tab's call
		// bar.
		shadowOf(dial).setParent(tab);
		return dial;
	}

	private void type(DialActivity dial, String digits) {
		for (char c : digits.toCharArray()) {
			ArrayList<View> keys = new ArrayList<View>();
			// Each character clicks every Button in the keypad whose text contains it.
			dial.findViewById(R.id.dial_keypad).findViewsWithText(keys, "" + c, View.FIND_VIEWS_WITH_TEXT);
			for (View key : keys)
				if (key instanceof Button)
					key.performClick();
		}
	}

	private CallScreenActivity callScreen(String number) {
		Intent intent = new Intent(app(), CallScreenActivity.class).putExtra("called_num", number);
		return Robolectric.buildActivity(CallScreenActivity.class, intent).setup().get();
	}

	private static void log(String number, long time) {
		CallLogItem item = new CallLogItem();
		// The entry uses the number as its name, and its time is the given value.
		item.name = item.number = number;
		item.time = time;
		CoreService.addCallLog(app(), item);
	}

	@Test
	public void typedNumberIsCalledAndLoggedFirst() throws Exception {
		log("10086", 1000);
		DialActivity dial = dial();
		// The account's 600 free seconds show as 10 minutes 0 seconds once the balance reply
		// arrives.
		await(() -> texts(dial).contains("免费通话时长：10分0秒"));
		type(dial, "13800138000");
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tab_call_layout).getVisibility());
		// While digits are typed, the 10086 entry is hidden from the list.
		assertEquals(0, dial.callLogList.getCount());
		tab.findViewById(R.id.tab_call_image_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		CallScreenActivity call = next(dial, CallScreenActivity.class);
		// After dialing, the input is cleared and the call bar is hidden.
		assertEquals("", dial.numberInput.getText().toString());
		assertEquals(View.GONE, tab.findViewById(R.id.tab_call_layout).getVisibility());
		await(() -> texts(call).contains("呼叫请求成功，请留意13800000000的来电并接听"));
		// The server recorded the call as the account's kcid and the typed number.
		assertArrayEquals(new String[] { "80000001", "13800138000" }, server.calls.get(0));
		assertTrue(texts(call).contains("北京 中国移动"));
		// The new call is listed first, ahead of the 10086 entry logged at time 1000.
		assertEquals(2, dial.callLogList.getCount());
		assertEquals("13800138000", ((CallRecord) dial.callLogList.getItemAtPosition(0)).number);
		// Fifteen seconds of fake clock let the call screen close itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertTrue(call.isFinishing());
	}

	private static void dialTyped(DialActivity dial, String number) {
		dial.numberInput.setText(number);
		// Sends the dial broadcast directly, skipping the call bar.
		dial.sendBroadcast(new Intent("com.zalteza.android.dial.call"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dialRulesPickTheNumber() {
		log("13800138000", 1000);
		DialActivity dial = dial();
		// Too short, containing * or #, an 86+ prefix, or a hyphen: each shows invalide_phone and
		// leaves the input as typed.
		for (String bad : new String[] { "12", "138*0", "1380#", "86+13800138000", "138-0013" }) {
			ShadowToast.reset();
			dialTyped(dial, bad);
			assertEquals(bad, dial.getString(R.string.invalide_phone), ShadowToast.getTextOfLatestToast());
			assertEquals(bad, dial.numberInput.getText().toString());
		}
		ShadowToast.reset();
		// Empty input neither toasts nor opens a screen.
		dialTyped(dial, "");
		assertEquals(0, ShadowToast.shownToastCount());
		assertNull(shadowOf(dial).getNextStartedActivity());
		// The only logged number is 13800138000, and "00138" dials that entry.
		dialTyped(dial, "00138");
		assertEquals("13800138000", shadowOf(dial).getNextStartedActivity().getStringExtra("called_num"));
		// With an empty kcid the user counts as logged out, so dialing opens AutoRegisterActivity
		// and keeps the typed number.
		PrefsHelper.putString(app(), "PREFS_ID_OF_KC", "");
		dialTyped(dial, "+8613900001111");
		assertEquals(AutoRegisterActivity.class.getName(),
				shadowOf(dial).getNextStartedActivity().getComponent().getClassName());
		assertEquals("+8613900001111", dial.numberInput.getText().toString());
	}

	@Test
	public void refusedCallShowsReasonAndCloses() throws Exception {
		// A zero balance makes the server refuse the call; the reason is shown, the screen closes
		// within 3 seconds, and nothing is recorded or logged.
		account.balance = 0;
		CallScreenActivity call = callScreen("13800138000");
		await(() -> texts(call).contains("余额不足，请充值"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(call.isFinishing());
		assertTrue(server.calls.isEmpty());
		assertTrue(CoreService.callGroups.isEmpty());
	}

	@Test
	public void ringingCallIsAutoAnswered() throws Exception {
		PrefsHelper.putBoolean(app(), "ifOpenAutoAnswer", true);
		CallScreenActivity call = callScreen("13800138000");
		await(() -> !server.calls.isEmpty());
		// The call screen's telephonyManager must be set before a ringing state can be delivered
		// to it.
		await(() -> call.telephonyManager != null);
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING, "4000000000");
		shadowOf(Looper.getMainLooper()).idle();
		int buttons = 0, plugs = 0;
		for (Intent i : shadowOf(app()).getBroadcastIntents()) {
			buttons += "android.intent.action.MEDIA_BUTTON".equals(i.getAction()) ? 1 : 0;
			plugs += "android.intent.action.HEADSET_PLUG".equals(i.getAction()) ? 1 : 0;
		}
		// Answering the ringing call sends 4 MEDIA_BUTTON and 2 HEADSET_PLUG broadcasts, then the
		// screen closes.
		assertEquals(4, buttons);
		assertEquals(2, plugs);
		assertTrue(call.isFinishing());
	}

	@Test
	public void clearingTheLogAsksFirstAndStartLoadsIt() throws Exception {
		log("13800138000", 1000);
		// Clearing the static list and then running loadcalllog reloads the log, so a count of 1
		// shows the entry was stored.
		CoreService.callGroups.clear();
		app().startService(new Intent(app(), CoreService.class).putExtra("action", "com.kc.logic.loadcalllog"));
		PrefsHelper.putString(app(), "Broadcast", "本周充值有礼");
		PrefsHelper.putString(app(), "DialMode", "direct");
		DialActivity dial = dial();
		await(() -> dial.callLogList.getCount() == 1);
		await(() -> PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("on", false));
		dial.noticeView.performClick();
		assertFalse(texts(dial).contains("本周充值有礼"));
		// The first reselect hides the keypad; the second toggles it again, then a touch scroll
		// (state 1) on the list hides it once more.
		dial.onTabReselect(null);
		assertEquals(View.GONE, dial.findViewById(R.id.dial_keypad).getVisibility());
		dial.onTabReselect(null);
		((android.widget.AbsListView.OnScrollListener) ReflectionHelpers.getField(dial.callLogList,
				"mOnScrollListener")).onScrollStateChanged(dial.callLogList, 1);
		assertEquals(View.GONE, dial.findViewById(R.id.dial_keypad).getVisibility());
		dial.findViewById(R.id.title_right_layout).performClick();
		// -2 is BUTTON_NEGATIVE, which keeps the log; -1 below is BUTTON_POSITIVE, which clears
		// it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(-2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, dial.callLogList.getCount());
		dial.findViewById(R.id.title_right_layout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, dial.callLogList.getCount());
	}
}
