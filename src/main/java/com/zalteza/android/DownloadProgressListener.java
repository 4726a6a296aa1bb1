/*
 * Progress callback that UpdateDownloadThread passes to ApkDownloader.download. It keeps the
 * thread reference and ignores every progress value.
 */
package com.zalteza.android;

import net.multi.download.core.IntCallback;

class DownloadProgressListener implements IntCallback {
	final UpdateDownloadThread downloadThread;
	DownloadProgressListener(UpdateDownloadThread downloadThread){
		this.downloadThread=downloadThread;
	}

	@Override
	public void onProgress(int value) {
	}
}
