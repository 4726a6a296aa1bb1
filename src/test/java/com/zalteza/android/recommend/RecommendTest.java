package com.zalteza.android.recommend;

import static com.zalteza.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;

import com.sycm.smdh.R;
import com.zalteza.android.activity.CallScreenActivity;
import com.zalteza.android.activity.RecommendActivity;
import com.zalteza.android.base.HttpClient;
import com.zalteza.android.contacts.KcContactsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
	/** The phone's contacts: two people, the first number formatted. */
	public static class Contacts extends ContentProvider {
		/**
		 * Each row is a name, then a number; the first number has hyphens, so the tests can check
		 * that it is shown and dialled as plain digits.
		 */
		static final String[][] ROWS = { { "Alice", "138-0013-8000" }, { "Bob", "13900139000" } };

		/**
		 * Answers every query with both rows, whatever the URI, selection or order. Each requested
		 * column gets the number, the name, or the row index for any other column. For example,
		 * with columns _ID, DISPLAY_NAME and NUMBER, row 0 is 0, Alice, 138-0013-8000.
		 */
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(cols);
			for (int i = 0; i < ROWS.length; i++) {
				Object[] row = new Object[cols.length];
				for (int j = 0; j < cols.length; j++)
					row[j] = cols[j].equals(Phone.NUMBER) ? ROWS[i][1]
							: cols[j].equals(Phone.DISPLAY_NAME) ? ROWS[i][0] : i;
				cursor.addRow(row);
			}
			return cursor;
		}

		/**
		 * Returning true reports the provider as loaded; the remaining methods change nothing and
		 * return null or 0.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String sel, String[] args) { return 0; }
		public int update(Uri uri, ContentValues v, String sel, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		// Registered before each test, so contacts queries from the app reach Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void contactsAreListedAndTappingOneCallsIt() {
		login("80000001", "123456", "13800000000");
		// The local contact count matches the provider's two rows.
		assertEquals(2, HttpClient.getContactLocalNum(app()));
		KcContactsListActivity tab = Robolectric.buildActivity(KcContactsListActivity.class)
				.setup().get();
		assertTrue(texts(tab).contains("Alice\n13800138000\nBob\n13900139000"));
		((ListView) tab.findViewById(R.id.contacts_list)).performItemClick(null, 0, 0);
		Intent call = shadowOf(tab).getNextStartedActivity();
		assertEquals(CallScreenActivity.class.getName(), call.getComponent().getClassName());
		// Clicking position 0 calls Alice, and the call intent's called_num carries her number
		// without hyphens.
		assertEquals("13800138000", call.getStringExtra("called_num"));
	}

	@Test
	public void pickingTwoContactsSendsTheRecommendationToBoth() {
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class)
				.setup().get();
		recommend.findViewById(R.id.register_button).performClick();
		KcContactsSelectMainActivity select = next(recommend, KcContactsSelectMainActivity.class);
		select.findViewById(R.id.title_right_layout).performClick();
		// Confirming with nothing selected starts nothing.
		assertNull(shadowOf(select).getNextStartedActivity());
		ListView list = (ListView) select.findViewById(R.id.contacts_list);
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 1);
		select.findViewById(R.id.title_right_layout).performClick();
		RecommendMain main = next(select, RecommendMain.class);
		// The two picked numbers arrive joined by a comma, and the smsto URI below joins them with
		// a semicolon.
		assertEquals("13800138000,13900139000", main.getIntent().getStringExtra("phoneList"));
		main.findViewById(R.id.recommend_send).performClick();
		Intent sms = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800138000;13900139000", sms.getDataString());
		assertEquals(main.getString(R.string.recommend_summary), sms.getStringExtra("sms_body"));
	}

	@Test
	public void givenNumberSkipsThePicker() {
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class,
				new Intent().putExtra("recNumber", "13700137000")).setup().get();
		recommend.findViewById(R.id.register_button).performClick();
		RecommendMain main = next(recommend, RecommendMain.class);
		assertTrue(texts(main).contains("13700137000"));
	}

	@Test
	public void rechargeRecommendationRefusesAnEmptyNumber() {
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class)
				.setup().get();
		recommend.findViewById(R.id.recharge_button).performClick();
		RecommendToRechargeActivity recharge = next(recommend, RecommendToRechargeActivity.class);
		// With the number field empty, send only shows a toast; the SMS intent starts once a
		// number is typed.
		recharge.findViewById(R.id.recommend_send).performClick();
		assertNull(shadowOf(recharge).getNextStartedActivity());
		assertEquals("请输入对方的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) recharge.findViewById(R.id.recommend_number)).setText("13700137000");
		recharge.findViewById(R.id.recommend_send).performClick();
		Intent sms = shadowOf(recharge).getNextStartedActivity();
		assertEquals("smsto:13700137000", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("充值"));
	}
}
