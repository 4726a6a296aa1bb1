// SHELL stand-in: finished by its area's issue.
package org.sipdroid.sipua.ui;

import android.content.Context;

public class Receiver {
	public static Receiver a(Context context) {
		return new Receiver();
	}

	public void k() {
	}
}
