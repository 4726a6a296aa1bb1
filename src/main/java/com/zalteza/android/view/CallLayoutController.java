package com.zalteza.android.view;

/**
 * The screen holding the call bar, shown while a number is typed.
 */
public interface CallLayoutController {
	void setCallLayoutVisible(boolean visible);
}
