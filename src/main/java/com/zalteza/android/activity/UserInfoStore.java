/*
 * Keeps one account's profile in memory. The constructor loads name, sex, address and signature
 * from that account's own preferences file, and the setters change only the in-memory copies. save
 * writes the four fields back, and also writes the photo as a PNG file when one was set. getAvatar
 * and getPhoto return the photo set in memory first and otherwise read the saved file, so an
 * unsaved photo still shows for as long as this object is used.
 */
package com.zalteza.android.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zalteza.android.base.AppConfig;
import com.zalteza.android.base.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * The profile of one account (name, sex, address, signature), kept in preferences of its own;
 * the photo is the PNG under AppConfig.imageDir named after the account.
 */
public class UserInfoStore {
	private String account;
	private String name, sex, address, signature;
	private Bitmap photo;

	/**
	 * Only the text fields are read here; the photo is read from its file later, by getAvatar,
	 * when it is asked for.
	 */
	public UserInfoStore(Context context, String account) {
		this.account = account;
		SharedPreferences prefs = prefs(context);
		name = prefs.getString("name", "");
		sex = prefs.getString("sex", "");
		address = prefs.getString("address", "");
		signature = prefs.getString("signature", "");
	}

	/**
	 * The account is part of the file name, so each account's profile sits in its own preferences
	 * file and accounts never overwrite each other's fields.
	 */
	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("UserInfo_" + account, Context.MODE_PRIVATE);
	}

	private File photoFile() {
		return new File(Environment.getExternalStorageDirectory() + AppConfig.imageDir + "/"
				+ account + ".png");
	}

	public String getAccount() {
		return account;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setPhoto(Bitmap photo) {
		this.photo = photo;
	}

	/** Stores the fields, and the photo when one was set. */
	public void save(Context context) {
		// commit writes synchronously before returning, so a new UserInfoStore made right after
		// this call sees the saved fields.
		prefs(context).edit().putString("name", name).putString("sex", sex)
				.putString("address", address).putString("signature", signature).commit();
		// Without setPhoto the earlier PNG file is left untouched, so saving the text fields alone
		// keeps the old avatar.
		if (photo != null) {
			try {
				File file = photoFile();
				// The image directory may not exist yet, and FileOutputStream fails without it.
				file.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(file);
				photo.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (Exception e) {
				Logger.error("UserInfoStore", "photo not saved", e);
			}
		}
	}

	public String getUserName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getAddress() {
		return address;
	}

	public String getSign() {
		return signature;
	}

	public Bitmap getAvatar() {
		// This returns null when no photo was set and no file exists.
		if (photo != null || !photoFile().exists()) {
			return photo;
		}
		try {
			FileInputStream in = new FileInputStream(photoFile());
			// decodeStream returns null for data it can't decode, so an unreadable file also gives
			// null.
			Bitmap saved = BitmapFactory.decodeStream(in);
			in.close();
			return saved;
		} catch (Exception e) {
			return null;
		}
	}

	public Bitmap getPhoto() {
		return getAvatar();
	}
}
