/* Stand-in for the download library's progress callback (outside code that can't be had). */
package net.multi.download.core;

public interface IntCallback {
	void onProgress(int value);
}
