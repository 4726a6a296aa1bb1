package org.calllog.data;

/**
 * A number of the call log, with the name and place it was called under and its last call time.
 */
public class CallRecord {
	public String name;
	public String number;
	public String location;
	public long time;
}
