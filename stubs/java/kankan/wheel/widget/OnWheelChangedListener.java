/*
 * Stand-in for the wheel widget library (kankan.wheel): the listener a WheelView calls when its
 * current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
