/*
 * Orders call records by time, largest first, comparing rather than subtracting so that long
 * differences never overflow.
 */
package com.zalteza.android.data;

import java.util.Comparator;

import org.calllog.data.CallRecord;

/**
 * Newest call first.
 */
public class CallLogComparator implements Comparator<CallRecord> {
	@Override
	public int compare(CallRecord a, CallRecord b) {
		return a.time < b.time ? 1 : (a.time > b.time ? -1 : 0);
	}
}
