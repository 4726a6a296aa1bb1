/*
 * Background thread that fetches the update package for PrefsHelper.orderId and reports back to
 * the main tab's handler. A target file that already exists with exactly the expected total size
 * is not downloaded again. Otherwise ApkDownloader.download runs, and its returned length is
 * checked against the total. Success in either case posts UPGRADE_CONFIRM_WHAT with the file name;
 * a short download or any exception posts message 0.
 */
package com.zalteza.android;

import com.zalteza.android.base.PrefsHelper;

import net.multi.download.core.ApkDownloader;

class UpdateDownloadThread extends Thread {
	final NetPhoneMainTab tab;
	UpdateDownloadThread(NetPhoneMainTab tab){
		this.tab=tab;
	}

	@Override public void run() {
		ApkDownloader downloader = new ApkDownloader(tab.hostContext,	PrefsHelper.orderId, 5);
		final int total_size = downloader.getTotalSize();
		String fileName = downloader.getFileName();
		System.out.println("local lengh==="+downloader.getTargetFile().length());
		if(!downloader.getTargetFile().exists()||downloader.getTargetFile().length()!=total_size){
			try {
				int length = downloader
						.download(new DownloadProgressListener(this));
				if (length == total_size) {
					tab.handler.obtainMessage(tab.UPGRADE_CONFIRM_WHAT, fileName).sendToTarget();
				}else{
					tab.handler.sendEmptyMessage(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
				tab.handler.sendEmptyMessage(0);
			}
		}else{ 	//文件已存在且大小正确
			tab.handler.obtainMessage(tab.UPGRADE_CONFIRM_WHAT, fileName).sendToTarget();
		}
	}
}
