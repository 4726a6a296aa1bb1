// SHELL stand-in: finished by its area's issue.
package net.multi.download.core;

import android.content.Context;

import java.io.File;

public class ApkDownloader {
	public ApkDownloader(Context context, String url, int threads) {
	}

	public int getTotalSize() {
		return 0;
	}

	public String getFileName() {
		return "";
	}

	public File getTargetFile() {
		return new File("");
	}

	public int download(IntCallback callback) throws Exception {
		return 0;
	}
}
