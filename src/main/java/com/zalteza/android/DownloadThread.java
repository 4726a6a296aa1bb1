/*
 * Background thread that creates the parent directories of the save path and then downloads the
 * URL there through ApkHelper.downloadFile. The returned digest is discarded.
 */
package com.zalteza.android;

import java.io.File;

class DownloadThread extends Thread {

	private final String url;
	private final String savePath;
	final NetPhoneMainTab tab;
	DownloadThread(NetPhoneMainTab tab,String url, String savePath){
		this.tab=tab;
		this.url = url;
		this.savePath = savePath;
	}

	@Override
	public void run() {
		new File(savePath).getParentFile().mkdirs();
		ApkHelper.downloadFile(url, savePath);
	}
}
