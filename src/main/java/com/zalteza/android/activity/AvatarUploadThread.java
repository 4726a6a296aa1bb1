/*
 * Uploads a bitmap off the main thread. The constructor fixes the target URL from the saved server
 * prefix plus the account as kcid, and run() compresses the image to PNG and posts the bytes.
 */
package com.zalteza.android.activity;

import android.graphics.Bitmap;

import com.zalteza.android.ApkHelper;
import com.zalteza.android.base.Logger;
import com.zalteza.android.base.PrefsHelper;

import java.io.ByteArrayOutputStream;

/** Posts the new photo as PNG bytes to the server's avatar upload. */
class AvatarUploadThread extends Thread {
	private final String url;
	private final Bitmap bitmap;

	AvatarUploadThread(UserDetailActivity activity, Bitmap bitmap) {
		this.url = PrefsHelper.getString(activity, "DfineUri_prefix")
				+ "/mobile/uploadavatar?kcid=" + activity.userInfo.getAccount();
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect on the bytes.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			ApkHelper.postBytes(out.toByteArray(), url);
		} catch (RuntimeException e) {
			// Only runtime failures are caught and logged, and the thread then ends without
			// telling the screen.
			Logger.error("AvatarUploadThread", "upload failed", e);
		}
	}
}
