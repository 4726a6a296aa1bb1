/*
 * Carrier constants, with UNKNOWN listed alongside the three named ones.
 */
package com.zalteza.android.calllog;

public enum Carrier {

	UNKNOWN,
	
	CMCC,

	CUTC,

	CT
}
