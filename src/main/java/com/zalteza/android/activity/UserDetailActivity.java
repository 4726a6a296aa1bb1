/*
 * Shows and edits the current user's profile. onCreate loads a UserInfoStore keyed by the login
 * name in preferences, fills the photo and text rows, and attaches a listener to each edit row.
 * Photo and address changes come back through onActivityResult. finish saves the store and returns
 * the photo, the name, the change flag and the incoming "action" extra to the caller.
 */
package com.zalteza.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

import java.io.File;

public class UserDetailActivity extends KcBaseActivity {
	UserInfoStore userInfo;
	private File tempPhotoFile;

	String[] photoOptions = { "拍照", "本地相册", "取消" };
	String[] sexOptions = { "男", "女" };
	private String action;
	/**
	 * Within this class, only a non-empty address result sets this flag; finish passes it back as
	 * "update".
	 */
	boolean infoChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_detail);

		String loginName = PrefsHelper.getString(this, "PREFS_ID_OF_KC");
		userInfo = new UserInfoStore(this, loginName);
		if (userInfo.getPhoto() != null) {
			((ImageView) findViewById(R.id.item_photo)).setImageBitmap(userInfo
					.getPhoto());
		} else {
			((ImageView) findViewById(R.id.item_photo))
					.setImageResource(R.drawable.user_default);
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			action = bundle.getString("action");

		}

		setPageTitle("个人中心");
		initTitleBar();

		refreshInfo();

		findViewById(R.id.change_photo).setOnClickListener(
				new PhotoPickDialogListener(this));
		findViewById(R.id.change_username).setOnClickListener(
				new NameEditClickListener(this));
		findViewById(R.id.change_usersex).setOnClickListener(
				new GenderDialogListener(this));
		findViewById(R.id.change_useraddress).setOnClickListener(
				new AddressSelectClickListener(this));
		findViewById(R.id.change_usersign).setOnClickListener(
				new SignatureEditClickListener(this));
	}

	final void refreshInfo() {
		((TextView) findViewById(R.id.item_name)).setText(userInfo.getUserName());
		((TextView) findViewById(R.id.item_acount)).setText(userInfo.getAccount());
		((TextView) findViewById(R.id.item_address)).setText(userInfo.getAddress());
		((TextView) findViewById(R.id.item_sex)).setText(userInfo.getSex());
		((TextView) findViewById(R.id.item_sign)).setText(userInfo.getSign());
	}

	/**
	 * Camera path: the photo is written to temp.jpg at the root of external storage, and request
	 * 3023 later hands that file to cropPhoto. A missing camera app is printed and otherwise
	 * ignored.
	 */
	protected void takePhoto() {
		try {
			String photoFileName = "temp.jpg";
			tempPhotoFile = new File(Environment.getExternalStorageDirectory()
					+ File.separator + photoFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(tempPhotoFile));
			startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	protected void pickFromGallery() {
		try {
			startActivityForResult(createPickImageIntent(),
					3021);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gallery pick with crop extras asking for an 80x80 square returned inline as "data". The crop
	 * intent uses the same extras, so both photo paths end in request 3021.
	 */
	public static Intent createPickImageIntent() {
		final Intent intent = new Intent("android.intent.action.GET_CONTENT",
				null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Canceled or failed results are dropped and the profile stays unchanged. Result 3021
		// reads the cropped bitmap, stores and shows it, then uploads it on a separate thread.
		// Result 3023 starts the crop step, whose result comes back as 3021.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3021:
				Bitmap bitmap = intent.getParcelableExtra("data");
				userInfo.setPhoto(bitmap);
				((ImageView) findViewById(R.id.item_photo)).setImageBitmap(userInfo.getPhoto());
				new AvatarUploadThread(this, bitmap).start();
				break;
			case 3023:
				cropPhoto(tempPhotoFile);
				break;
			case 3020:
				String address = intent.getStringExtra("address");
				if (address != null && address.length() > 0) {
					userInfo.setAddress(address);
					((TextView) findViewById(R.id.item_address))
							.setText(userInfo.getAddress());
					infoChanged = true;
				}
				break;
			}
		}
	}

	@Override
	public void finish() {
		//save
		userInfo.save(this);
		Intent intent = new Intent();
		intent.putExtra("imgdata", userInfo.getPhoto());
		intent.putExtra("username", userInfo.getUserName());
		intent.putExtra("update", infoChanged);
		intent.setAction(action);
		setResult(0, intent);
		super.finish();
	}

	protected void cropPhoto(File file) {
		try {
			Intent intent = createCropIntent(Uri.fromFile(file));
			startActivityForResult(intent, 3021);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Intent createCropIntent(Uri uri) {
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}
}
