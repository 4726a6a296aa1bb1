/*
 * Adds the shared title bar to a screen. The views are found by id in the current layout, so the
 * layout must already be set before these methods run. The left button finishes the screen, and
 * the right one calls an overridable hook.
 */
package com.zalteza.android;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sycm.smdh.R;

/**
 * A screen with the title bar (layout kc_title, included by each such screen's layout).
 */
public class KcBaseActivity extends KcBaseLibActivity {
	protected TextView titleView;
	protected ImageView titleRightImage;
	private String pageTitle = "";

	protected void initTitle() {
		titleView = (TextView) findViewById(R.id.title_text);
		titleRightImage = (ImageView) findViewById(R.id.title_right_image);
	}

	/**
	 * Looks the views up again on every call, so this works even when `initTitle` was never called
	 * directly.
	 */
	public void setTitleText(String text) {
		initTitle();
		titleView.setText(text);
	}

	public void setPageTitle(String text) {
		pageTitle = text;
	}

	/**
	 * Uses whatever `setPageTitle` stored earlier, which is the empty string if it was never
	 * called.
	 */
	protected void initTitleBar() {
		setTitleText(pageTitle);
		showBackButton();
	}

	protected void initAnimation() {
		findViewById(R.id.title_layout).startAnimation(
				AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
	}

	public void showBackButton() {
		View back = findViewById(R.id.title_left_btn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new PrimaryClickListener(this));
	}

	public void showRightButton() {
		initTitle();
		View right = findViewById(R.id.title_right_layout);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new SecondaryClickListener(this));
	}

	/**
	 * Finishing the screen is the default left-button action.
	 */
	void onPrimaryClick() {
		finish();
	}

	void onSecondaryClick() {
		onRightButtonClick();
	}

	/**
	 * Empty by default, so the right button does nothing unless a subclass overrides this.
	 */
	protected void onRightButtonClick() {
	}
}
