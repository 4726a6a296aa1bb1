// Stand-in for the SIP engine's entry point (org.sipdroid.sipua.ui.Receiver). The engine is not
// rebuilt: engine(ctx) gives the engine and startEngine() starts it when the "on"
// preference allows it.
package org.sipdroid.sipua.ui;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

public class Receiver {
	private final Context context;

	private Receiver(Context context) {
		this.context = context.getApplicationContext();
	}

	public static Receiver engine(Context context) {
		return new Receiver(context);
	}

	public void startEngine() {
		boolean on = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("on", false);
		Log.i("Receiver", on ? "SIP engine started" : "SIP engine is off");
	}
}
