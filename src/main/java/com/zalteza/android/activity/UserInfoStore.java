package com.zalteza.android.activity;

import android.content.Context;
import android.graphics.Bitmap;

// SHELL: finished by its area's issue.
public class UserInfoStore {
	private String account;

	public UserInfoStore(Context context, String account) {
		this.account = account;
	}

	public String getAccount() {
		return account;
	}

	public void setName(String name) {
	}

	public void setSex(String sex) {
	}

	public void setAddress(String address) {
	}

	public void setSignature(String signature) {
	}

	public void setPhoto(Bitmap photo) {
	}

	public void save(Context context) {
	}

	public String getUserName() {
		return "";
	}

	public String getSex() {
		return "";
	}

	public String getAddress() {
		return "";
	}

	public String getSign() {
		return "";
	}

	public Bitmap getAvatar() {
		return null;
	}

	public Bitmap getPhoto() {
		return null;
	}
}
