package com.smdh.net;

/**
 * The network facts the net test writes to its log.
 */
public interface NetProbe {
	String[] getLocalIps();

	String[] getAllIps(String domain);

	String getPing(String ip);
}
