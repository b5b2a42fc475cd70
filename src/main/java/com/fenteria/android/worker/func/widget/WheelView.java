/*
 * Draws a list of strings as a vertical wheel, with the current item centred over a highlight.
 * Dragging adds to offset, and each half-item of travel steps currentItem, notifying change
 * listeners through setCurrentItem. Releasing snaps offset back to zero. Scroll listeners hear
 * only the start and the finish of a drag.
 */
package com.fenteria.android.worker.func.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.fenteria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：上下拖动选择一项，当前项显示在中间
 */
public class WheelView extends View {
	/**
	 * Sets the measured height to five rows; onDraw also paints one extra row beyond each edge.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private String[] items = new String[0];
	private int currentItem;
	/**
	 * Pixel shift of the text from its rest position during a drag, kept within plus or minus half
	 * an item.
	 */
	private float offset;
	private float lastY;
	private boolean scrolling;
	private int itemHeight;
	private Paint paint;
	private Drawable centerDrawable;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		// Row height is twice the text size, which leaves half a line of space around each label.
		itemHeight = (int) (paint.getTextSize() * 2);
		setBackgroundResource(R.drawable.wheel_bg);
		centerDrawable = getResources().getDrawable(R.drawable.wheel_val);
	}

	/**
	 * Only redraws; currentItem is left as it was.
	 */
	public void setItems(String[] items) {
		this.items = items;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		// Clamps the index into range; with an empty array the bounds give 0. An unchanged index
		// returns early, so listeners hear only real changes.
		index = Math.max(0, Math.min(index, items.length - 1));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		for (String item : items) {
			width = Math.max(width, (int) paint.measureText(item));
		}
		// The width is the widest label plus one row height as margin.
		setMeasuredDimension(resolveSize(width + itemHeight, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int centerY = getHeight() / 2;
		centerDrawable.setBounds(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2);
		centerDrawable.draw(canvas);
		// ascent is negative, so subtracting the mean of ascent and descent centres the glyphs
		// vertically on centerY.
		float baseline = centerY - (paint.ascent() + paint.descent()) / 2 + offset;
		// Runs from currentItem - 3 to currentItem + 3, so rows sliding in from the edges are
		// painted during a drag.
		for (int i = currentItem - VISIBLE_ITEMS / 2 - 1; i <= currentItem + VISIBLE_ITEMS / 2 + 1; i++) {
			if (i < 0 || i >= items.length) {
				continue;
			}
			paint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
			canvas.drawText(items[i], getWidth() / 2, baseline + (i - currentItem) * itemHeight, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops an enclosing scroll container from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			offset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down moves to earlier items. With itemHeight 100, an offset of 130 steps
			// back once and leaves offset at 30. At the first item the loop stops, and the clamp
			// below holds offset at 50.
			while (offset > itemHeight / 2 && currentItem > 0) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -itemHeight / 2 && currentItem < items.length - 1) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// Integer division: itemHeight / 2 rounds down for odd heights.
			offset = Math.max(-itemHeight / 2, Math.min(offset, itemHeight / 2));
			invalidate();
			break;
		default:
			// Any action other than down or move, such as up or cancel, drops the partial offset,
			// so the current item snaps back to the centre.
			offset = 0;
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			}
			invalidate();
			break;
		}
		return true;
	}
}
