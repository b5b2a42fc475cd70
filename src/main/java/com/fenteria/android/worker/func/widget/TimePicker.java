/*
 * Shows one wheel of whole hours and reports the chosen hour through OnChangeListener.
 */
package com.fenteria.android.worker.func.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 整点滚轮：FIRST_HOUR 到 LAST_HOUR 点，默认当前整点，不在范围内时默认 8 点
 */
public class TimePicker extends LinearLayout implements OnWheelChangedListener {
	private static final int FIRST_HOUR = 8;
	private static final int LAST_HOUR = 18;
	private OnChangeListener onChangeListener;

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18 - 8 + 1 gives 11 items, from 08:00 through 18:00.
		String[] items = new String[LAST_HOUR - FIRST_HOUR + 1];
		for (int i = 0; i < items.length; i++) {
			int hour = FIRST_HOUR + i;
			// Pads single digits, so 8 becomes "08:00".
			items[i] = (hour < 10 ? "0" : "") + hour + ":00";
		}
		WheelView wheel = new WheelView(context);
		wheel.setItems(items);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (hour >= FIRST_HOUR && hour <= LAST_HOUR) {
			// Runs before the listener is attached, so this preset is never reported. At 14:xx the
			// wheel starts on index 6; outside the range it stays on index 0, which is 08:00.
			wheel.setCurrentItem(hour - FIRST_HOUR);
		}
		wheel.addChangingListener(this);
		addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (onChangeListener != null) {
			// Turns the index back into an hour: index 6 gives 14.
			onChangeListener.onChange(FIRST_HOUR + newValue);
		}
	}

	public interface OnChangeListener {
		void onChange(int hour);
	}
}
