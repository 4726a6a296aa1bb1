/*
 * Formats KcRechargeAll's card serial input as the user types. After each edit it refreshes a
 * digit counter whose total depends on payType. Unless the text shrank, it then appends a space
 * when the length hits one of the first four serialSpaces entries. The watcher detaches itself
 * while rewriting the text and reattaches afterwards, and lastLength carries the previous length
 * from one call to the next.
 */
package com.zalteza.android.recharge;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.zalteza.android.base.AppConfig;
import com.zalteza.android.base.Logger;

class CardNumberWatcher implements TextWatcher {
    final KcRechargeAll activity;
    
    /**
     * Text length after the previous callback, spaces included; a smaller current length marks a
     * deletion.
     */
    private int lastLength;

    CardNumberWatcher(KcRechargeAll activity) {
        this.activity = activity;
        this.lastLength = 0;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Spaces are stripped so the counter shows digits only; for example, "1234 5678" counts as
        // 8.
        String serialNumInput = activity.serialInput.getText().toString()
                .replaceAll(" ", "");
        // Show how many digits have been entered
        if (activity.payType == AppConfig.payTypes[0]) {
            activity.cardNumView.setText("(只支持全国卡 "
                    + Html.fromHtml("<font color=#DDDAAA>" + serialNumInput.length() + "</font>") + "/17)");
        }
        if (activity.payType == AppConfig.payTypes[1]) {
            activity.cardNumView.setText("("
                    + Html.fromHtml("<font color=#DDDAAA>" + serialNumInput.length() + "</font>") + "/15)");
        }
        if (activity.payType == AppConfig.payTypes[2]) {
            activity.cardNumView.setText("(" + serialNumInput.length() + "/19)");
        }
        // Deleting text: only remember the new length
        if (lastLength > activity.serialInput.getText().length()) {
            // Skipping the space logic on deletion lets the user backspace over a space without it
            // reappearing.
            lastLength = activity.serialInput.getText().length();
            return;
        }
        Logger.info(activity.logTag, "dxCharSequence.length()="
                + activity.serialSpaces.length + s);

        // setText below would fire afterTextChanged again, so the watcher is removed first to
        // avoid re-entry.
        activity.serialInput.removeTextChangedListener(this);

        // Insert a space after each group of digits
        if (activity.serialInput.getText().length() == activity.serialSpaces[0]) {
            // Thresholds are full lengths that include earlier spaces: with serialSpaces[0] == 4,
            // typing the fourth digit turns "1234" into "1234 " and moves the cursor to the end.
            // Only an exact match inserts, so a paste that jumps past a threshold adds no space
            // there.
            activity.serialInput.setText(s + " ");
            activity.serialInput.setSelection(activity.serialInput
                    .length());
            Logger.info(activity.logTag, "mCardNumberEditText()="
                    + activity.serialInput.length());
        }

        if (activity.serialInput.getText().length() == activity.serialSpaces[1]) {
            activity.serialInput.setText(s + " ");
            activity.serialInput.setSelection(activity.serialInput
                    .length());
            Logger.info(activity.logTag, "mCardNumberEditText()="
                    + activity.serialInput.length());
        }

        if (activity.serialInput.getText().length() == activity.serialSpaces[2]) {
            activity.serialInput.setText(s + " ");
            activity.serialInput.setSelection(activity.serialInput
                    .length());
            Logger.info(activity.logTag, "mCardNumberEditText()="
                    + activity.serialInput.length());
        }

        // serialSpaces must hold at least four entries because index 3 is read here.
        if (activity.serialInput.getText().length() == activity.serialSpaces[3]) {
            activity.serialInput.setText(s + " ");
            activity.serialInput.setSelection(activity.serialInput
                    .length());
            Logger.info(activity.logTag, "mCardNumberEditText()="
                    + activity.serialInput.length());
        }

        // Recorded after any inserted space, so the next edit is compared against the formatted
        // length.
        lastLength = activity.serialInput.getText().length();
        activity.serialInput.addTextChangedListener(this);
    }
}
