package com.zalteza.android.activity;

import android.graphics.Bitmap;

// SHELL: finished by its area's issue.
class AvatarUploadThread extends Thread {
	AvatarUploadThread(UserDetailActivity activity, Bitmap bitmap) {
	}
}
