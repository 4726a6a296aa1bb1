// SHELL stand-in: finished by its area's issue.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(OnWheelChangedListener listener) {
	}

	public void a(ArrayWheelAdapter adapter) {
	}

	public void a(int visibleItems) {
	}

	public void c(int item) {
	}

	public int d() {
		return 0;
	}
}
