package com.smdh.net;

// SHELL: finished by its area's issue.
public interface NetProbe {
	String[] getLocalIps();

	String[] getAllIps(String domain);

	String getPing(String ip);
}
