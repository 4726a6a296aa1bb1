package com.zalteza.android.activity;

import static com.zalteza.android.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sycm.smdh.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {
	StandInServer server;
	StandInServer.Account account;

	@Before
	public void setUp() throws Exception {
		account = account(server = startServer());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static UserDetailActivity detail() {
		return Robolectric.buildActivity(UserDetailActivity.class).setup().get();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks a row, types into the EditText that is the latest dialog's view, and confirms. It
	 * then idles the main looper so that work posted by the confirm runs before the caller checks
	 * anything.
	 */
	private static void editIn(Activity activity, int row, String text) {
		activity.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void profileEditsAreSavedShownAndSentToServer() throws Exception {
		UserInfoActivity me = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		me.findViewById(R.id.user_info_layout).performClick();
		UserDetailActivity detail = next(me, UserDetailActivity.class);
		editIn(detail, R.id.change_username, "小明");
		detail.findViewById(R.id.change_usersex).performClick();
		// Item 1 of the sex list must come out as 女, as the asserts below require.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		editIn(detail, R.id.change_usersign, "你好");
		detail.finish();
		// Under Robolectric, finishing detail does not deliver its result, so the result intent is
		// passed to the caller's shadow by hand, with request code 0.
		shadowOf(me).receiveResult(new Intent(me, UserDetailActivity.class), 0,
				shadowOf(detail).getResultIntent());
		assertTrue(texts(me).contains("小明\n帐号：80000001\n你好"));
		// The server update arrives in the background, so the name is awaited and sex and
		// signature are checked after it.
		await(() -> "小明".equals(account.name));
		assertEquals("女", account.sex);
		assertEquals("你好", account.signature);

		// A new instance shows the edits, which proves they were stored and not only held by the
		// first instance.
		UserDetailActivity again = detail();
		assertEquals("小明", text(again, R.id.item_name));
		assertEquals("女", text(again, R.id.item_sex));
		assertEquals("你好", text(again, R.id.item_sign));
	}

	@Test
	public void addressWheelsCascadeAndSaveReturnsTheChain() {
		UserDetailActivity detail = detail();
		detail.findViewById(R.id.change_useraddress).performClick();
		Intent request = shadowOf(detail).getNextStartedActivity();
		// The picker is built from the very intent that detail started, so it sees the same
		// extras.
		AddressSelectActivity select = Robolectric.buildActivity(AddressSelectActivity.class,
				request).setup().get();
		WheelView province = (WheelView) select.findViewById(R.id.id_province);
		WheelView city = (WheelView) select.findViewById(R.id.id_city);
		WheelView district = (WheelView) select.findViewById(R.id.id_district);
		// Moving only the province leaves city and district on their first entries, as the first
		// expected chain shows for province index 1.
		province.setCurrentItem(1);
		select.findViewById(R.id.title_right_layout).performClick();
		assertEquals("广东省,广州市,天河区", shadowOf(select).getResultIntent().getStringExtra("address"));
		// The city wheel's adapter is read by reflection from its field named adapter, to check
		// that the cascade filled it with the chosen province's cities.
		ArrayWheelAdapter cities = ReflectionHelpers.getField(city, "adapter");
		assertEquals("深圳市", cities.getItemText(1));
		city.setCurrentItem(1);
		district.setCurrentItem(1);
		select.findViewById(R.id.title_right_layout).performClick();
		assertEquals("广东省,深圳市,南山区", shadowOf(select).getResultIntent().getStringExtra("address"));
		// Changing the province after city and district were set to 1 brings both back to the
		// first entries of province 2.
		province.setCurrentItem(2);
		select.findViewById(R.id.title_right_layout).performClick();
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("浙江省,杭州市,西湖区", result.getStringExtra("address"));

		// Delivering the picker's RESULT_OK result updates the shown address, and the detail's own
		// result then carries update=true for its caller.
		shadowOf(detail).receiveResult(request, Activity.RESULT_OK, result);
		assertEquals("浙江省,杭州市,西湖区", text(detail, R.id.item_address));
		detail.finish();
		assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("update", false));
		assertEquals("浙江省,杭州市,西湖区", new UserInfoStore(detail, "80000001").getAddress());
	}

	@Test
	public void pickedPhotoIsUploadedAndKept() throws Exception {
		UserDetailActivity detail = detail();
		detail.findViewById(R.id.change_photo).performClick();
		// Item 1 of the photo dialog starts a pick intent, whose answer here carries an 80 by 80
		// bitmap in the extra "data".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(detail).getNextStartedActivity();
		Bitmap photo = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("data", photo));
		// The upload runs in the background; the server keeps the raw bytes, which must decode as
		// an image, and an entry for account 80000001.
		await(() -> server.lastAvatar != null);
		assertNotNull(BitmapFactory.decodeByteArray(server.lastAvatar, 0, server.lastAvatar.length));
		assertTrue(server.avatars.containsKey("80000001"));
		detail.finish();
		assertNotNull(new UserInfoStore(detail, "80000001").getAvatar());
	}
}
