/*
 * Stand-in for the wheel widget library (kankan.wheel): the items a WheelView shows, taken from
 * an array.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter {
	private Object[] items;

	public ArrayWheelAdapter(Context context, Object[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
