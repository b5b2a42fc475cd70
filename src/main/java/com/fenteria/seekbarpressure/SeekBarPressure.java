/*
 * A two-thumb range slider that is drawn directly on the canvas. Values map linearly from
 * minValue..maxValue onto a track that runs from half a thumb inside the left padding to half a
 * thumb inside the right padding. ACTION_DOWN picks the nearer thumb. Each move drags that thumb
 * while keeping low ≤ high, and any other action snaps both thumbs to the nearest integer. Every
 * change goes through changed(), which notifies the listener and redraws.
 */
package com.fenteria.seekbarpressure;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenteria.android.R;

/**
 * 双滑块拖动条：在 minValue 到 maxValue 之间选择一个区间，松手后停在整数刻度上
 */
public class SeekBarPressure extends View {
	private double minValue;
	private double maxValue;
	private int thumbWidth;
	private int thumbHeight;
	/**
	 * These are values in value units, not pixels. The setters and the drag keep minValue ≤
	 * progressLow ≤ progressHigh ≤ maxValue.
	 */
	private double progressLow;
	private double progressHigh;
	private int pressedThumb; // 0 没有按住，1 左滑块，2 右滑块
	private Drawable progressBg;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSeekBarChangeListener mBarChangeListener;

	public SeekBarPressure(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPressure);
		// Without attributes the range is 0 to 8 and the thumb is a 24dp square.
		minValue = a.getFloat(R.styleable.SeekBarPressure_minValue, 0);
		maxValue = a.getFloat(R.styleable.SeekBarPressure_maxValue, 8);
		thumbWidth = a.getDimensionPixelSize(R.styleable.SeekBarPressure_width, (int) (24 * density));
		thumbHeight = a.getDimensionPixelSize(R.styleable.SeekBarPressure_height, (int) (24 * density));
		a.recycle();
		// Both thumbs start at the ends, so the whole range is selected until a setter or a drag
		// moves them.
		progressLow = minValue;
		progressHigh = maxValue;
		progressBg = getResources().getDrawable(R.drawable.seekbarpressure_bg_progress);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mBarChangeListener = listener;
	}

	public void setProgressLowInt(int progress) {
		// The value is clamped into [minValue, progressHigh]. With range 0 to 8 and high at 5,
		// setProgressLowInt(7) gives 5 and setProgressLowInt(-2) gives 0.
		progressLow = Math.max(minValue, Math.min(progress, progressHigh));
		changed();
	}

	public void setProgressHighInt(int progress) {
		// The value is clamped into [progressLow, maxValue], so the high thumb can meet the low
		// one but never pass it.
		progressHigh = Math.min(maxValue, Math.max(progress, progressLow));
		changed();
	}

	private int step(double progress) {
		// Math.round rounds halves upward: 2.5 gives 3, 2.49 gives 2, and -2.5 gives -2.
		return (int) Math.round(progress);
	}

	private void changed() {
		if (mBarChangeListener != null) {
			// The listener gets the raw values, then the rounded ticks, then max before min, which
			// is the reverse of the field order.
			mBarChangeListener.onProgressChanged(this, progressLow, progressHigh, step(progressLow),
					step(progressHigh), maxValue, minValue);
		}
		invalidate();
	}

	private float left() {
		// The leftmost thumb centre sits half a thumb in from the left padding, so a thumb at
		// minValue is drawn fully inside the view.
		return getPaddingLeft() + thumbWidth / 2f;
	}

	private float trackWidth() {
		// This is the pixel span between the two extreme thumb centres. For example, width 300, no
		// padding and a 48px thumb give 300 - 24 - 24 = 252.
		return getWidth() - getPaddingRight() - thumbWidth / 2f - left();
	}

	private float toX(double progress) {
		// Maps a value to x. With range 0 to 8 and the 252px track, value 2 lands at 24 + 2/8 *
		// 252 = 87.
		return (float) (left() + (progress - minValue) / (maxValue - minValue) * trackWidth());
	}

	private double toProgress(float x) {
		// Inverse of toX, clamped so that a finger past either end pins the thumb at minValue or
		// maxValue.
		double progress = minValue + (x - left()) / trackWidth() * (maxValue - minValue);
		return Math.max(minValue, Math.min(progress, maxValue));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width follows the parent's spec. The height asks for one thumb plus vertical
		// padding, which resolveSize may shrink to fit the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(thumbHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		// The bar's half-thickness is an eighth of the thumb height but at least 2px, so a 24px
		// thumb gives 3px.
		int half = Math.max(2, thumbHeight / 8);
		progressBg.setBounds((int) left(), (int) cy - half, (int) (left() + trackWidth()), (int) cy + half);
		progressBg.draw(canvas);
		float low = toX(progressLow);
		float high = toX(progressHigh);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.app_color));
		// The selected span between the two thumb centres is painted in app_color over the
		// background bar.
		canvas.drawRect(low, cy - half, high, cy + half, paint);
		for (float x : new float[] { low, high }) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.WHITE);
			// The radius is one pixel under half the thumb width, and the same radius is used for
			// the white fill and the app_color outline.
			canvas.drawCircle(x, cy, thumbWidth / 2f - 1, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(getResources().getColor(R.color.app_color));
			canvas.drawCircle(x, cy, thumbWidth / 2f - 1, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float low = Math.abs(x - toX(progressLow));
			float high = Math.abs(x - toX(progressHigh));
			// The nearer thumb wins. On a tie, such as stacked thumbs, a touch left of the low
			// thumb takes the low thumb and any other touch takes the high one, so stacked thumbs
			// can be pulled apart in either direction.
			pressedThumb = low < high || (low == high && x < toX(progressLow)) ? 1 : 2;
			// Keeps a scrolling parent from taking over the drag that follows.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (pressedThumb == 1) {
				// Each move recomputes the value from the finger position and caps it at the other
				// thumb, so the thumbs can touch but never cross.
				progressLow = Math.min(toProgress(x), progressHigh);
			} else if (pressedThumb == 2) {
				progressHigh = Math.max(toProgress(x), progressLow);
			}
			changed();
			break;
		// ACTION_UP, ACTION_CANCEL and every other action land here.
		default:
			// 松手后滑块停在最近的刻度上
			progressLow = step(progressLow);
			progressHigh = step(progressHigh);
			// With no thumb pressed, a later move without a new down changes nothing but still
			// notifies the listener and redraws.
			pressedThumb = 0;
			changed();
			break;
		}
		// Returning true for every event keeps the moves coming after ACTION_DOWN.
		return true;
	}

	/**
	 * 拖动回调：progressLow/High 为数值，mprogressLow/High 为取整后的刻度
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(SeekBarPressure seekBar, double progressLow, double progressHigh, int mprogressLow,
				int mprogressHigh, double max, double min);
	}
}
