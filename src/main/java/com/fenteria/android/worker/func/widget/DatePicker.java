/*
 * Builds a single wheel listing the next DAYS days from the moment of construction, each labelled
 * with its date and weekday. When the selection changes, dayAt turns the wheel index back into a
 * date.
 */
package com.fenteria.android.worker.func.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * 日期滚轮：从今天起 DAYS 天可选，月份从 1 开始回调
 */
public class DatePicker extends LinearLayout implements OnWheelChangedListener {
	private static final int DAYS = 60;
	private static final String[] WEEK = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	/**
	 * Fixed at construction, so index 0 stays that day even if the picker is still shown after
	 * midnight.
	 */
	private Calendar today;
	private OnChangeListener onChangeListener;

	public DatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		today = Calendar.getInstance();
		String[] items = new String[DAYS];
		for (int i = 0; i < DAYS; i++) {
			Calendar day = dayAt(i);
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, hence the -1 when
			// indexing WEEK.
			items[i] = day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月"
					+ day.get(Calendar.DAY_OF_MONTH) + "日 " + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1];
		}
		WheelView wheel = new WheelView(context);
		wheel.setItems(items);
		wheel.addChangingListener(this);
		addView(wheel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private Calendar dayAt(int index) {
		// Cloned so that add does not move today. add rolls over month ends: index 1 counted from
		// January 31 gives February 1.
		Calendar day = (Calendar) today.clone();
		day.add(Calendar.DAY_OF_MONTH, index);
		return day;
	}

	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener = onChangeListener;
	}

	/**
	 * The wheel starts on index 0 and reports only changes, so no callback arrives for today until
	 * the user moves away. day_of_week is passed as the raw Calendar value.
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (onChangeListener != null) {
			Calendar day = dayAt(newValue);
			onChangeListener.onChange(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
					day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.DAY_OF_WEEK));
		}
	}

	public interface OnChangeListener {
		void onChange(int year, int month, int day, int day_of_week);
	}
}
