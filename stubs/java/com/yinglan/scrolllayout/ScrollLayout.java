// Stand-in for the com.yinglan ScrollLayout library, written for this build: a panel that lies over
// the views below it and is dragged or flung vertically between three resting places, its top at
// minOffset (OPENED), at maxOffset (CLOSED) or exitOffset above the bottom (EXIT). Touches above the
// panel go to the views below; an inner list scrolls first while the panel is open.
package com.yinglan.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenteria.android.R;

/**
 * Only part of the library's public methods are here; scrollToOpen, scrollToClose, setToClosed and
 * getCurrentStatus, among others, are absent.
 */
public class ScrollLayout extends FrameLayout {

	public enum Status {
		OPENED, CLOSED, EXIT
	}

	public interface OnScrollChangedListener {

		/** 0 when open, 1 when closed, above 1 towards the exit place. */
		void onScrollProgressChanged(float currentProgress);

		void onScrollFinished(Status currentStatus);

		/** The panel's top, in pixels from this layout's top. */
		void onChildScroll(int top);
	}

	private int minOffset;
	private int maxOffset;
	private int exitOffset;
	private boolean allowHorizontalScroll;
	private boolean isSupportExit;
	private Status status;
	private OnScrollChangedListener listener;
	private final int touchSlop;
	private final int flingVelocity;
	private VelocityTracker velocityTracker;
	private ValueAnimator animator;
	private float downX, downY, lastY;
	private boolean dragging;

	public ScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollLayout);
		minOffset = a.getDimensionPixelOffset(R.styleable.ScrollLayout_minOffset, 0);
		maxOffset = a.getDimensionPixelOffset(R.styleable.ScrollLayout_maxOffset, 0);
		exitOffset = a.getDimensionPixelOffset(R.styleable.ScrollLayout_exitOffset, 0);
		status = Status.values()[a.getInt(R.styleable.ScrollLayout_mode, Status.CLOSED.ordinal())];
		allowHorizontalScroll = a.getBoolean(R.styleable.ScrollLayout_allowHorizontalScroll, false);
		isSupportExit = a.getBoolean(R.styleable.ScrollLayout_isSupportExit, true);
		a.recycle();
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		flingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
		// The app fades the background with getBackground().setAlpha, so there must be one of its own.
		if (getBackground() == null) {
			setBackground(new ColorDrawable(Color.WHITE));
		} else {
			getBackground().mutate();
		}
	}

	public void setMinOffset(int minOffset) {
		this.minOffset = minOffset;
	}

	public void setMaxOffset(int maxOffset) {
		this.maxOffset = maxOffset;
	}

	public void setExitOffset(int exitOffset) {
		this.exitOffset = exitOffset;
	}

	public void setIsSupportExit(boolean isSupportExit) {
		this.isSupportExit = isSupportExit;
	}

	public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
		this.allowHorizontalScroll = allowHorizontalScroll;
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	public void setToOpen() {
		settle(Status.OPENED, false);
	}

	public void setToExit() {
		settle(Status.EXIT, false);
	}

	public void scrollToExit() {
		settle(Status.EXIT, true);
	}

	private int topOf(Status s) {
		switch (s) {
		case OPENED:
			return minOffset;
		case CLOSED:
			return maxOffset;
		default:
			return getHeight() - exitOffset;
		}
	}

	private int panelTop() {
		return -getScrollY();
	}

	private void settle(Status s, boolean animate) {
		if (animator != null) {
			animator.cancel();
		}
		status = s;
		if (getHeight() == 0) {
			return; // placed in onSizeChanged
		}
		if (!animate) {
			scrollTo(0, -topOf(s));
			if (listener != null) {
				listener.onScrollFinished(status);
			}
			return;
		}
		animator = ValueAnimator.ofInt(panelTop(), topOf(s));
		animator.setDuration(300);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				scrollTo(0, -(Integer) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled && listener != null) {
					listener.onScrollFinished(status);
				}
			}
		});
		animator.start();
	}

	/** Nearest resting place, or the nearest one in the direction of a fling. */
	private Status settleTarget(float velocityY) {
		int fling = Math.abs(velocityY) < flingVelocity ? 0 : velocityY > 0 ? 1 : -1;
		Status nearest = null, ahead = null;
		for (Status s : isSupportExit ? Status.values() : new Status[] { Status.OPENED, Status.CLOSED }) {
			int d = topOf(s) - panelTop();
			if (nearest == null || Math.abs(d) < Math.abs(topOf(nearest) - panelTop())) {
				nearest = s;
			}
			if (d * fling > 0 && (ahead == null || Math.abs(d) < Math.abs(topOf(ahead) - panelTop()))) {
				ahead = s;
			}
		}
		return ahead != null ? ahead : nearest;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		settle(status, false);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			listener.onScrollProgressChanged(maxOffset == minOffset ? 0f
					: (float) (panelTop() - minOffset) / (maxOffset - minOffset));
			listener.onChildScroll(panelTop());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getY() < panelTop()) {
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX), dy = ev.getY() - downY;
			boolean moved = allowHorizontalScroll ? Math.abs(dy) > touchSlop && Math.abs(dy) > dx
					: Math.max(Math.abs(dy), dx) > touchSlop;
			if (!moved || panelTop() <= minOffset && (dy < 0 || childCanScrollUp(this, ev.getX(), ev.getY()))) {
				break;
			}
			dragging = true;
			lastY = ev.getY();
			return true;
		}
		return false;
	}

	private static boolean childCanScrollUp(ViewGroup g, float x, float y) {
		for (int i = g.getChildCount() - 1; i >= 0; i--) {
			View c = g.getChildAt(i);
			float cx = x + g.getScrollX() - c.getLeft(), cy = y + g.getScrollY() - c.getTop();
			if (c.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight()
					&& (c.canScrollVertically(-1) || c instanceof ViewGroup && childCanScrollUp((ViewGroup) c, cx, cy))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				if (animator != null) {
					animator.cancel();
				}
				int bottom = isSupportExit ? topOf(Status.EXIT) : maxOffset;
				scrollTo(0, -Math.max(minOffset, Math.min(bottom, panelTop() + (int) (ev.getY() - lastY))));
			}
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				settle(settleTarget(velocityTracker.getYVelocity()), true);
			}
			dragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}
