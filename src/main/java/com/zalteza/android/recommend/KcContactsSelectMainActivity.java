/*
 * Makes the inherited contacts list checkable by switching its row layout and choice mode. Because
 * onItemClick is overridden with nothing, tapping a row never starts a call.
 */
package com.zalteza.android.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteza.android.contacts.KcContactsListActivity;
import com.sycm.smdh.R;

/**
 * Picks the contacts to recommend the app to; the right title button hands their numbers to
 * RecommendMain as "phoneList", separated by ",".
 */
public class KcContactsSelectMainActivity extends KcContactsListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageTitle("选择联系人");
		initTitleBar();
		showRightButton();
		((TextView) findViewById(R.id.title_right_txt)).setText(R.string.ok);
		// This must come after super.onCreate, which finds contactsList.
		contactsList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	@Override
	protected int itemLayout() {
		return android.R.layout.simple_list_item_multiple_choice;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list itself checks and unchecks the item.
	}

	@Override
	protected void onRightButtonClick() {
		StringBuilder phoneList = new StringBuilder();
		SparseBooleanArray checked = contactsList.getCheckedItemPositions();
		// Checked positions line up with contacts because both come from the list built in
		// onResume. Example: with rows 0 and 2 checked, holding numbers "13800000000" and
		// "13900000000", the result is "13800000000,13900000000".
		for (int i = 0; i < contacts.size(); i++)
			if (checked.get(i))
				phoneList.append(phoneList.length() > 0 ? "," : "").append(contacts.get(i)[1]);
		// With nothing checked a toast appears and the screen stays open.
		if (phoneList.length() == 0) {
			toast.show("请选择联系人", 0);
			return;
		}
		Intent intent = new Intent(context, RecommendMain.class);
		intent.putExtra("phoneList", phoneList.toString());
		startActivity(intent);
	}
}
