/*
 * Shows the phone's contacts in a list, reloading them from the contacts provider each time the
 * screen resumes, and starts a call through LoginLauncher when a row is tapped. The contacts field
 * and the adapter's items are built from the same list in the same order, so a list position
 * indexes contacts directly. Subclasses change the row layout through itemLayout and the tap
 * handling through onItemClick.
 */
package com.zalteza.android.contacts;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.base.LoginLauncher;
import com.sycm.smdh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts tab: the phone's contacts with their numbers; tapping one calls it.
 */
public class KcContactsListActivity extends KcBaseActivity implements
		AdapterView.OnItemClickListener {
	protected ListView contactsList;
	/**
	 * This is replaced on every resume and must stay in step with the adapter, because onItemClick
	 * and subclasses index it by list position.
	 */
	protected List<String[]> contacts = new ArrayList<String[]>();

	/** The phone's contacts as {name, number}, one per number, by name; empty when unreadable. */
	public static List<String[]> loadContacts(Context context) {
		List<String[]> list = new ArrayList<String[]>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null,
					Phone.DISPLAY_NAME);
			// A null cursor leaves the list empty.
			while (cursor != null && cursor.moveToNext()) {
				String number = cursor.getString(1);
				// Only digits and "+" are kept, e.g. "+86 138-0000-0000" becomes "+8613800000000".
				// A null number becomes "".
				list.add(new String[] { cursor.getString(0),
						number == null ? "" : number.replaceAll("[^0-9+]", "") });
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// An exception partway through leaves the rows already read, so the list can be partial.
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_contacts_list);
		setTitleText("联系人");
		contactsList = (ListView) findViewById(R.id.contacts_list);
		contactsList.setEmptyView(findViewById(R.id.contacts_empty));
		contactsList.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up contacts that changed while the screen was in the background.
		contacts = loadContacts(this);
		List<String> items = new ArrayList<String>();
		for (String[] contact : contacts)
			items.add(contact[0] + "\n" + contact[1]);
		contactsList.setAdapter(new ArrayAdapter<String>(this, itemLayout(), items));
	}

	protected int itemLayout() {
		return android.R.layout.simple_list_item_1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String[] contact = contacts.get(position);
		// No location is passed. When the user isn't logged in, startCall opens the login screen
		// instead.
		LoginLauncher.startCall(contact[0], contact[1], "", context);
	}
}
