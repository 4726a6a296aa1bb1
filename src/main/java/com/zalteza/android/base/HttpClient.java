package com.zalteza.android.base;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class HttpClient {
	/**
	 * Number of contacts on the phone, one per number as the contacts tab lists them; 0 when they
	 * can't be read.
	 */
	public static int getContactLocalNum(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone._ID }, null, null, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
