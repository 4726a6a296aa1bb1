package com.zalteza.android.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// SHELL: finished by its area's issue.
public class CustomTextView extends TextView {
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChargeInfo(String text) {
		setText(text);
	}
}
