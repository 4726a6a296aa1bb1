// SHELL stand-in: finished by its area's issue.
package net.multi.download.core;

public interface IntCallback {
	void onProgress(int value);
}
