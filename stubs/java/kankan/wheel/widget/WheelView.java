/*
 * Stand-in for the wheel widget library (kankan.wheel): a plain wheel that draws its visible items
 * around the current one (highlighted), moves to a tapped item and tells its listeners when the
 * current item changes.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class WheelView extends View {
	private List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter adapter;
	private int visibleItems = 5;
	private int current;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float itemHeight;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(16 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = 36 * density;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public void setViewAdapter(ArrayWheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setVisibleItems(int visibleItems) {
		this.visibleItems = visibleItems;
		requestLayout();
	}

	public void setCurrentItem(int item) {
		if (adapter == null || item < 0 || item >= adapter.getItemsCount() || item == current) {
			return;
		}
		int old = current;
		current = item;
		invalidate();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
			listener.onChanged(this, old, current);
		}
	}

	public int getCurrentItem() {
		return current;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (visibleItems * itemHeight), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int middle = visibleItems / 2;
		paint.setColor(Color.rgb(0xD6, 0xE4, 0xFA));
		canvas.drawRect(0, middle * itemHeight, getWidth(), (middle + 1) * itemHeight, paint);
		for (int row = 0; adapter != null && row < visibleItems; row++) {
			int index = current - middle + row;
			if (index < 0 || index >= adapter.getItemsCount()) {
				continue;
			}
			paint.setColor(row == middle ? Color.BLACK : Color.GRAY);
			float baseline = row * itemHeight + itemHeight / 2 - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(adapter.getItemText(index), getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setCurrentItem(current + (int) (event.getY() / itemHeight) - visibleItems / 2);
		}
		return true;
	}
}
