/*
 * The constructor loads the prefix table once into a map from number prefix to "place carrier".
 * getLocation then answers from that map, trying the longest prefix first.
 */
package com.zalteza.android.base;

import android.content.Context;

import com.zalteza.android.calllog.Carrier;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * The place and carrier of a phone number, from the prefix table in assets/phone_area.txt.
 */
public class PhoneAreaLocator {
	/**
	 * The Carrier value's ordinal indexes this array. The first entry is empty, so for that
	 * carrier trim removes the trailing space.
	 */
	private static final String[] CARRIER_NAMES = { "", "中国移动", "中国联通", "中国电信" };
	private final Map<String, String> table = new HashMap<String, String>();

	public PhoneAreaLocator(Context context) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(
					"phone_area.txt"), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// Lines without exactly three columns are skipped. An unknown carrier makes
				// valueOf throw, which ends loading but keeps the rows read so far.
				String[] cols = line.split(",");
				if (cols.length == 3)
					table.put(cols[0], (cols[1] + " "
							+ CARRIER_NAMES[Carrier.valueOf(cols[2]).ordinal()]).trim());
			}
			in.close();
		} catch (Exception e) {
			Logger.error("PhoneAreaLocator", "prefix table: " + e.getMessage());
		}
	}

	/** "place carrier" of the longest listed prefix; "" for an unknown number. */
	public String getLocation(String number) {
		// Example: "+86 138-1234-5678" becomes "8613812345678", then "13812345678". The 86 is
		// stripped only when eleven digits starting with 1 follow it.
		String n = number.replaceAll("[^0-9]", "").replaceFirst("^(00)?86(?=1\\d{10}$)", "");
		// Lengths 7 down to 3 are tried, e.g. "1381234", then "138123". A number with fewer than 3
		// digits skips the loop and gets "".
		for (int len = Math.min(n.length(), 7); len >= 3; len--) {
			String location = table.get(n.substring(0, len));
			if (location != null)
				return location;
		}
		return "";
	}
}
