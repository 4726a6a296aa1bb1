/*
 * Support-library base activity that caches the support action bar in actionBar once
 * super.onCreate has run.
 */
package com.zalteza.android.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

public class BaseActivity extends ActionBarActivity {
	protected ActionBar actionBar;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = getSupportActionBar();
    }
	
}
