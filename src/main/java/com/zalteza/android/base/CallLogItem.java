package com.zalteza.android.base;

/**
 * One call as it is stored in the call log.
 */
public class CallLogItem {
	public String name;
	public String number;
	public long time;
	public String type;
	public String status;
	public int flag;
}
