// Stand-in for the support library's ActionBarActivity (android.support.v7.app.ActionBarActivity):
// an Activity whose getSupportActionBar() hands on the platform action bar, or null without one.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
	public ActionBar getSupportActionBar() {
		android.app.ActionBar bar = getActionBar();
		return bar == null ? null : new ActionBar(bar);
	}
}
