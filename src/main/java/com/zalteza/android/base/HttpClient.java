package com.zalteza.android.base;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

public class HttpClient {
	/**
	 * Number of contacts on the phone; 0 when they can't be read.
	 */
	public static int getContactLocalNum(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID }, null, null, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			return 0;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}
}
