/*
 * Runs the download on a new thread. When the downloader reports a positive result it posts the
 * install to the main thread; any exception is only logged.
 */
package com.zalteza.android.base;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zalteza.android.ApkHelper;

import net.multi.download.core.ApkDownloader;

/**
 * Downloads the new version's package and starts its install.
 */
public class UpdateDownloader {
	private final Context context;

	public UpdateDownloader(Context context) {
		// The application context is kept because the download thread can outlive the screen that
		// started it.
		this.context = context.getApplicationContext();
	}

	public void startDownload(final String url) {
		new Thread() {
			@Override
			public void run() {
				final ApkDownloader downloader = new ApkDownloader(context, url, 1);
				try {
					if (downloader.download(null) > 0) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								ApkHelper.startInstall(Uri.fromFile(downloader.getTargetFile()), context);
							}
						});
					}
				} catch (Exception e) {
					Logger.error("UpdateDownloader", "download failed: " + url, e);
				}
			}
		}.start();
	}
}
