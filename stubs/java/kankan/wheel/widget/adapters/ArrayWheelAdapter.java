// SHELL stand-in: finished by its area's issue.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter {
	public ArrayWheelAdapter(Context context, Object[] items) {
	}
}
