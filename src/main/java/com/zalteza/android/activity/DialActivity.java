/*
 * Runs the dial tab. A keypad built in code writes into the number field, and every change to that
 * field refilters the shared call log and tells the parent tab host whether to show the call
 * layout. Broadcasts for the dial and call-log actions reach a receiver registered in onCreate and
 * unregistered in onDestroy, and messages 2 and 4 arrive in handleMessage. Each resume by a
 * logged-in user posts a signed free-time request whose response handler is built with this
 * activity.
 */
package com.zalteza.android.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.base.PrefsHelper;
import com.zalteza.android.service.CoreService;
import com.zalteza.android.view.CallLayoutController;
import com.zalteza.android.view.OnTabReselectListener;
import com.smdh.io.CryptoUtil;
import com.smdh.net.HttpPoster;
import com.sycm.smdh.R;

import org.calllog.data.CallRecord;

/**
 * The dial tab: keypad and number, the call log filtered by the typed digits, the notice and the
 * free call time.
 */
public class DialActivity extends KcBaseActivity implements OnTabReselectListener,
		View.OnClickListener {
	/**
	 * The keys are in reading order, and onCreate puts three on each row, so the twelve characters
	 * make four rows: 123, 456, 789 and *0#.
	 */
	private static final String KEYS = "123456789*0#";

	EditText numberInput;
	ListView callLogList;
	View noticeView;
	/** Messages while another screen is in front: 2 reloads the call log, 4 shows the free time. */
	Handler handler = mHandler;
	private LinearLayout keypad;
	private TextView freeTimeView;
	private ArrayAdapter<CallRecord> callLogAdapter;
	/**
	 * Created with the field, so it exists before onCreate registers it and can be unregistered in
	 * onDestroy.
	 */
	private DialBroadcastReceiver dialReceiver = new DialBroadcastReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_dial);
		setTitleText("拨号");
		showRightButton();
		((TextView) findViewById(R.id.title_right_txt)).setText("清空");
		numberInput = (EditText) findViewById(R.id.dial_number);
		callLogList = (ListView) findViewById(R.id.dial_call_log);
		noticeView = findViewById(R.id.dial_notice);
		keypad = (LinearLayout) findViewById(R.id.dial_keypad);
		freeTimeView = (TextView) findViewById(R.id.dial_free_time);
		// row is null only before the first key, and i = 0 satisfies i % 3 == 0, so a row exists
		// before any addView call.
		LinearLayout row = null;
		for (int i = 0; i < KEYS.length(); i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(this);
				keypad.addView(row);
			}
			Button key = new Button(this);
			key.setText(KEYS.substring(i, i + 1));
			key.setOnClickListener(this);
			// A width of 0 with weight 1 and a wrap-content height (-2) gives the three keys of a
			// row equal widths.
			row.addView(key, new LinearLayout.LayoutParams(0, -2, 1));
		}
		findViewById(R.id.dial_delete).setOnClickListener(this);
		// Every edit, typed or from the keypad, refilters the log and shows the parent's call
		// layout only while the field is non-empty; the parent must implement CallLayoutController
		// or the cast fails.
		numberInput.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				showCallLog();
				((CallLayoutController) getParent()).setCallLayoutVisible(s.length() > 0);
			}
		});
		// text1 shows the name, and text2 shows the number followed by the time as month-day and
		// 24-hour hour:minute.
		callLogAdapter = new ArrayAdapter<CallRecord>(this, android.R.layout.simple_list_item_2,
				android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				CallRecord record = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(record.name);
				((TextView) view.findViewById(android.R.id.text2)).setText(record.number + "  "
						+ DateFormat.format("MM-dd kk:mm", record.time));
				return view;
			}
		};
		callLogList.setAdapter(callLogAdapter);
		callLogList.setOnScrollListener(new ScrollRefreshListener(this));
		// Fills the list before any typing; with an empty field every record matches, since
		// contains("") is true.
		showCallLog();
		String notice = PrefsHelper.getString(this, "Broadcast");
		// The notice is shown only when the saved "Broadcast" text is non-empty, but its click
		// listener is set either way.
		if (notice.length() > 0) {
			((TextView) findViewById(R.id.dial_notice_text)).setText(notice);
			noticeView.setVisibility(View.VISIBLE);
		}
		noticeView.setOnClickListener(new HideViewClickListener(this));
		// One receiver handles both the dial action and the show-calllog action.
		IntentFilter filter = new IntentFilter("com.zalteza.android.dial.call");
		filter.addAction("com.zalteza.android.show.calllog");
		registerReceiver(dialReceiver, filter);
		// Only the "direct" dial mode starts this thread; any other saved value starts nothing
		// here.
		if ("direct".equals(PrefsHelper.getString(this, "DialMode")))
			new StartReceiverThread(this).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged-out users get no free-time request, so the free time view keeps whatever it
		// showed before.
		if (!isLoggedIn())
			return;
		String kcid = PrefsHelper.getString(this, "PREFS_ID_OF_KC");
		RequestParams params = new RequestParams();
		params.put("kcid", kcid);
		// The password, and the kcid with a fixed suffix as the signature, are each encrypted, as
		// in this package's other account requests.
		params.put("pwd", CryptoUtil.encrypt(PrefsHelper.getString(this, "PREFS_PASSWORD_OF_KC")));
		params.put("sign", CryptoUtil.encrypt(kcid + "SIGN_SALT_PLACEHOLDER"));
		HttpPoster.post(PrefsHelper.getString(this, "DfineUri_prefix") + "/mobile/freetime",
				params, new FreeTimeResponseHandler(this));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(dialReceiver);
		super.onDestroy();
	}

	/** The call log, newest first, of the numbers holding the typed digits. */
	private void showCallLog() {
		// The trimmed digits match anywhere in a number, so "38" keeps both 13800000000 and
		// 20381234, in the order of CoreService.callGroups.
		String digits = numberInput.getText().toString().trim();
		// Clearing first stops matches from piling up across edits.
		callLogAdapter.clear();
		for (CallRecord record : CoreService.callGroups) {
			if (record.number.contains(digits))
				callLogAdapter.add(record);
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		if (msg.what == 2) {
			showCallLog();
		} else if (msg.what == 4) {
			// Minutes and seconds come from integer division and remainder, so 125 seconds shows
			// as 2分5秒.
			long seconds = msg.getData().getLong("freetime");
			freeTimeView.setText("免费通话时长：" + seconds / 60 + "分" + seconds % 60 + "秒");
			freeTimeView.setVisibility(View.VISIBLE);
		}
	}

	/** A key appends its digit, the delete key drops the last one. */
	public void onClick(View v) {
		Editable number = numberInput.getText();
		// The delete key removes one character and does nothing on an empty field; any other view
		// reaching here is a keypad Button, whose label is appended.
		if (v.getId() == R.id.dial_delete) {
			if (number.length() > 0)
				number.delete(number.length() - 1, number.length());
		} else {
			number.append(((Button) v).getText());
		}
	}

	public void onTabReselect(View tabView) {
		// Reselecting the tab toggles the keypad between visible and gone.
		keypad.setVisibility(keypad.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	void onListScrolled() {
		// Hides the keypad; in this class only onTabReselect makes it visible again.
		keypad.setVisibility(View.GONE);
	}

	/** The title's right button clears the call log after asking. */
	@Override
	protected void onRightButtonClick() {
		// Nothing is cleared here; the clearing happens only if the confirm button's listener
		// runs.
		showConfirmDialog(getString(R.string.lb_alter), "确定要清空通话记录吗？", "确定", "取消",
				new StartCoreServiceClickListener(this), new DialActivityNoOpClickListener(this));
	}
}
