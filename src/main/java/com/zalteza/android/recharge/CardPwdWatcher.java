/*
 * Formats KcRechargeAll's card password input the same way the serial input is formatted. It
 * updates a digit counter chosen by payType, and when the text grows it appends a space whenever
 * the length equals one of the first five pwdSpaces entries. The watcher unregisters itself around
 * its own setText calls and records lastLength, so deletions skip the formatting.
 */
package com.zalteza.android.recharge;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalteza.android.base.AppConfig;
import com.zalteza.android.base.Logger;

class CardPwdWatcher implements TextWatcher {
    final KcRechargeAll activity;
    
    /**
     * Length of pwdInput after the previous callback, spaces included; it is compared with the
     * current length to detect deletions.
     */
    private int lastLength;
    CardPwdWatcher(KcRechargeAll activity) {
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
        // The counter excludes spaces: "1234 5678 9012" counts 12, matching the /12 total shown
        // for payTypes[5].
        String pwdNumInput = activity.pwdInput.getText().toString()
                .replaceAll(" ", "");
        // Show how many digits have been entered
        if (activity.payType == AppConfig.payTypes[0]) {
            activity.pwdNumView.setText("(只支持全国卡 "
                    + pwdNumInput.length() + "/18)");
        }
        if (activity.payType == AppConfig.payTypes[1]) {
            activity.pwdNumView.setText("(" + pwdNumInput.length()
                    + "/19)");
        }
        if (activity.payType == AppConfig.payTypes[2]) {
            activity.pwdNumView.setText("(" + pwdNumInput.length()
                    + "/18)");
        }
        // For a payType that matches none of these four entries, the counter text is left as it
        // was.
        if (activity.payType == AppConfig.payTypes[5]) {
            activity.pwdNumView.setText("(" + pwdNumInput.length()
                    + "/12)");
        }
        // Deleting text: only remember the new length
        if (lastLength > activity.pwdInput.getText().length()) {
            // Returning here when the text shrinks keeps a space from being added back after the
            // user deletes it.
            lastLength = activity.pwdInput.getText().length();
            return;
        }

        Logger.info(activity.logTag, "dxCharSequence.length()="
                + activity.pwdSpaces.length);

        // Each setText below would trigger this callback again, and removing the listener first
        // prevents that recursion.
        activity.pwdInput.removeTextChangedListener(this);

        // Insert a space after each group of digits
        if (activity.pwdInput.getText().length() == activity.pwdSpaces[0]) {
            // Example: with pwdSpaces[0] == 4, the fourth character turns "1234" into "1234 ", and
            // setSelection puts the cursor after the space.
            activity.pwdInput.setText(s + " ");
            activity.pwdInput.setSelection(activity.pwdInput.length());
            Logger.info(activity.logTag, "mCardPwdEditText()="
                    + activity.pwdInput.length());
        }

        if (activity.pwdInput.getText().length() == activity.pwdSpaces[1]) {
            activity.pwdInput.setText(s + " ");
            activity.pwdInput.setSelection(activity.pwdInput.length());
            Logger.info(activity.logTag, "mCardPwdEditText()="
                    + activity.pwdInput.length());
        }

        if (activity.pwdInput.getText().length() == activity.pwdSpaces[2]) {
            activity.pwdInput.setText(s + " ");
            activity.pwdInput.setSelection(activity.pwdInput.length());
            Logger.info(activity.logTag, "mCardPwdEditText()="
                    + activity.pwdInput.length());
        }

        if (activity.pwdInput.getText().length() == activity.pwdSpaces[3]) {
            activity.pwdInput.setText(s + " ");
            activity.pwdInput.setSelection(activity.pwdInput.length());
            Logger.info(activity.logTag, "mCardPwdEditText()="
                    + activity.pwdInput.length());
        }
        // pwdSpaces must hold at least five entries, as index 4 is read here.
        if (activity.pwdInput.getText().length() == activity.pwdSpaces[4]) {
            activity.pwdInput.setText(s + " ");
            activity.pwdInput.setSelection(activity.pwdInput.length());
            Logger.info(activity.logTag, "mCardPwdEditText()="
                    + activity.pwdInput.length());
        }
        // Taken after any inserted space, so the next keystroke compares against the formatted
        // length.
        lastLength = activity.pwdInput.getText().length();
        activity.pwdInput.addTextChangedListener(this);
    }
}
