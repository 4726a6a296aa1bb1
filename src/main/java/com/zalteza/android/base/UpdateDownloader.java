package com.zalteza.android.base;

import android.content.Context;

// SHELL: finished by its area's issue.
public class UpdateDownloader {
	public UpdateDownloader(Context context) {
	}

	public void startDownload(String url) {
	}
}
