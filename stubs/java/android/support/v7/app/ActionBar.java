// Stand-in for the support library's ActionBar (android.support.v7.app.ActionBar): it wraps the
// platform action bar that the activity's theme provides.
package android.support.v7.app;

public class ActionBar {
	final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}
}
