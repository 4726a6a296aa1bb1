/*
 * Shows the "me" tab from a UserInfoStore rebuilt for the saved account on every resume and after
 * each result. The profile row opens UserDetailActivity for a result. On return the stored data is
 * reloaded and a returned photo replaces the one shown. If the result flags an update or the name
 * differs, the profile is posted to the server.
 */
package com.zalteza.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.smdh.io.CryptoUtil;
import com.smdh.net.HttpPoster;
import com.zalteza.android.KcBaseActivity;
import com.zalteza.android.base.PrefsHelper;
import com.sycm.smdh.R;

/**
 * The "me" tab: photo, name, account and signature, with entries to the profile, the settings and
 * recommending the app. A changed profile is sent to the server.
 */
public class UserInfoActivity extends KcBaseActivity implements View.OnClickListener {
	/**
	 * Replaced by each showInfo call; onActivityResult depends on reading the old instance before
	 * that replacement.
	 */
	private UserInfoStore userInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info);
		setTitleText("我");
		findViewById(R.id.user_info_layout).setOnClickListener(this);
		findViewById(R.id.setting_layout).setOnClickListener(this);
		findViewById(R.id.recommend_layout).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		showInfo();
	}

	private void showInfo() {
		userInfo = new UserInfoStore(this, PrefsHelper.getString(this, "PREFS_ID_OF_KC"));
		Bitmap photo = userInfo.getPhoto();
		// Without a stored photo the default drawable is set, so a previous bitmap does not stay
		// on screen.
		if (photo != null) {
			((ImageView) findViewById(R.id.user_photo)).setImageBitmap(photo);
		} else {
			((ImageView) findViewById(R.id.user_photo)).setImageResource(R.drawable.user_default);
		}
		((TextView) findViewById(R.id.user_name)).setText(userInfo.getUserName());
		((TextView) findViewById(R.id.user_account)).setText("帐号：" + userInfo.getAccount());
		((TextView) findViewById(R.id.user_sign)).setText(userInfo.getSign());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info_layout:
			startActivityForResult(new Intent(this, UserDetailActivity.class), 1);
			break;
		case R.id.setting_layout:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.recommend_layout:
			startActivity(new Intent(this, RecommendActivity.class));
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returning without data, as with Back when no result was set, changes nothing and sends
		// nothing.
		if (data == null) {
			return;
		}
		// Compared before showInfo replaces userInfo, so the name used is the one from before the
		// detail screen; a missing "username" extra compares unequal and counts as a change.
		boolean nameChanged = !userInfo.getUserName().equals(data.getStringExtra("username"));
		showInfo();
		// A returned bitmap overrides the stored photo that showInfo has just set.
		Bitmap photo = data.getParcelableExtra("imgdata");
		if (photo != null) {
			((ImageView) findViewById(R.id.user_photo)).setImageBitmap(photo);
		}
		// The request code is not checked, so any result that carries data can trigger the post.
		if (data.getBooleanExtra("update", false) || nameChanged) {
			requestUserInfo();
		}
	}

	/** Sends the profile fields to the server, signed like the other account requests. */
	private void requestUserInfo() {
		String kcid = PrefsHelper.getString(this, "PREFS_ID_OF_KC");
		RequestParams params = new RequestParams();
		params.put("kcid", kcid);
		params.put("pwd", CryptoUtil.encrypt(PrefsHelper.getString(this, "PREFS_PASSWORD_OF_KC")));
		params.put("sign", CryptoUtil.encrypt(kcid + "SIGN_SALT_PLACEHOLDER"));
		// The profile fields come from the store that showInfo has just reloaded.
		params.put("name", userInfo.getUserName());
		params.put("sex", userInfo.getSex());
		params.put("address", userInfo.getAddress());
		params.put("signature", userInfo.getSign());
		HttpPoster.post(PrefsHelper.getString(this, "DfineUri_prefix") + "/mobile/userinfo", params,
				new UserInfoResponseHandler(this));
	}
}
