/*
 * Lays out one row per visible slot, centred on the current item, and rebuilds every child view
 * from the adapter whenever the adapter, the slot count or the current item changes. Taps and
 * vertical drags both end in setCurrentItem, which clamps the index, rebuilds the rows and then
 * tells the listeners. Drawing adds a grey band behind the middle row and white fades over the
 * rows above and below it.
 */
package com.renbetix.stewarduser.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.renbetix.stewarduser.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing visibleItems rows of its adapter around the current item, which sits in
 * the marked band. Dragging moves one item per row height; tapping a row makes it current.
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final Paint paint = new Paint();
	private final int touchSlop;
	private float downY, lastY;
	private boolean dragging;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFFFFFFF);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuild();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		// Keeps the current item inside the new adapter's range. With an empty adapter,
		// min(current, -1) gives -1 and max(0, ...) then gives 0.
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		rebuild();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes index current and, if that changes the current item, tells the changing listeners. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// The rows are rebuilt before the listeners run, so the listeners already see the new
			// rows.
			rebuild();
			for (int i = 0; i < changingListeners.size(); i++) {
				changingListeners.get(i).onChanged(this, old, currentItem);
			}
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void rebuild() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		// The current item lands at child visibleItems / 2. With current 1 and 5 slots, rows -1 to
		// 3 are made, and row -1 becomes an empty item.
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View item;
			if (i >= 0 && i < adapter.getItemsCount()) {
				item = adapter.getItem(i, null, this);
				final int index = i;
				item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						setCurrentItem(index);
					}
				});
			} else {
				item = adapter.getEmptyItem(null, this);
			}
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = lastY = ev.getY();
			dragging = false;
		}
		// Takes over the gesture only after a move past the touch slop, so a plain tap still
		// reaches the row's click listener.
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > touchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int itemHeight = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
			if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (dragging && itemHeight > 0) {
				// Moves by whole rows only and keeps the remainder. With rows 60 px high, a 130 px
				// drag down gives 2 steps, lastY moves 120 px, and the 10 px left over count
				// toward the next move. Dragging down picks earlier items.
				int steps = (int) ((ev.getY() - lastY) / itemHeight);
				if (steps != 0) {
					lastY += steps * itemHeight;
					setCurrentItem(currentItem - steps);
				}
			}
			return true;
		default:
			// Up, cancel and any other action end the drag.
			dragging = false;
			return true;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		View center = getChildAt(visibleItems / 2);
		if (center != null) {
			// The paint is shared, so the gradient left from the previous draw is cleared before
			// the solid band is drawn.
			paint.setShader(null);
			paint.setColor(0xFFEDEDED);
			canvas.drawRect(0, center.getTop(), getWidth(), center.getBottom(), paint);
			paint.setColor(0xFFCCCCCC);
			canvas.drawRect(0, center.getTop(), getWidth(), center.getTop() + 2, paint);
			canvas.drawRect(0, center.getBottom() - 2, getWidth(), center.getBottom(), paint);
		}
		super.dispatchDraw(canvas);
		if (center != null) {
			// The fades are drawn after the rows so they cover them, going from mostly opaque
			// white at each edge to clear at the band.
			paint.setShader(new LinearGradient(0, 0, 0, center.getTop(), 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, getWidth(), center.getTop(), paint);
			paint.setShader(new LinearGradient(0, getHeight(), 0, center.getBottom(), 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
			canvas.drawRect(0, center.getBottom(), getWidth(), getHeight(), paint);
		}
	}
}
