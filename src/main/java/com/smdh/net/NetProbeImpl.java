package com.smdh.net;

// SHELL: finished by its area's issue.
public class NetProbeImpl implements NetProbe {
	public String[] getLocalIps() {
		return new String[0];
	}

	public String[] getAllIps(String domain) {
		return null;
	}

	public String getPing(String ip) {
		return "";
	}
}
