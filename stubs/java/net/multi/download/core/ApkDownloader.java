/*
 * Stand-in for the multi-threaded download library the app was built with (outside code that
 * can't be had). A real HTTP download of url into the app's download folder, in one stream.
 */
package net.multi.download.core;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {
	private final String url;
	private final File target;

	public ApkDownloader(Context context, String url, int threads) {
		this.url = url;
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
		String name = url.substring(url.lastIndexOf('/') + 1);
		target = new File(dir != null ? dir : context.getFilesDir(), name.length() > 0 ? name : "update.apk");
	}

	/** The size the server gives for the file, -1 when unknown. */
	public int getTotalSize() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("HEAD");
			int size = conn.getResponseCode() < 400 ? conn.getContentLength() : -1;
			conn.disconnect();
			return size;
		} catch (Exception e) {
			return -1;
		}
	}

	/** The path of the downloaded file. */
	public String getFileName() {
		return target.getPath();
	}

	public File getTargetFile() {
		return target;
	}

	/** Downloads the file, reporting the bytes written so far; returns the bytes written. */
	public int download(IntCallback callback) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		InputStream in = conn.getInputStream();
		target.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(target);
		int total = 0;
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
				total += n;
				if (callback != null)
					callback.onProgress(total);
			}
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		return total;
	}
}
