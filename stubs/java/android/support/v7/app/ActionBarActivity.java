// SHELL stand-in: finished by its area's issue.
package android.support.v7.app;

import android.app.Activity;

public class ActionBarActivity extends Activity {
	public ActionBar getSupportActionBar() {
		return null;
	}
}
