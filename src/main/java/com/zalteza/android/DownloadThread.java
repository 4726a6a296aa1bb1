package com.zalteza.android;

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
		ApkHelper.downloadFile(url, savePath);
	}
}
