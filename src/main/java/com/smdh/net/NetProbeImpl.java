package com.smdh.net;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetProbeImpl implements NetProbe {
	/** The addresses of this device's network interfaces. */
	public String[] getLocalIps() {
		List<String> ips = new ArrayList<String>();
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					ips.add(address.getHostAddress());
				}
			}
		} catch (Exception e) {
			ips.add(e.toString());
		}
		return ips.toArray(new String[0]);
	}

	/** The addresses the domain resolves to, or null when it does not resolve. */
	public String[] getAllIps(String domain) {
		try {
			InetAddress[] addresses = InetAddress.getAllByName(domain);
			String[] ips = new String[addresses.length];
			for (int i = 0; i < ips.length; i++) {
				ips[i] = addresses[i].getHostAddress();
			}
			return ips;
		} catch (Exception e) {
			return null;
		}
	}

	/** One echo to ip: its round-trip time, or that it timed out. */
	public String getPing(String ip) {
		try {
			long start = System.currentTimeMillis();
			boolean reached = InetAddress.getByName(ip).isReachable(3000);
			return "ping " + ip + ": " + (reached ? "time=" + (System.currentTimeMillis() - start) + "ms" : "timeout");
		} catch (Exception e) {
			return "ping " + ip + ": " + e;
		}
	}
}
