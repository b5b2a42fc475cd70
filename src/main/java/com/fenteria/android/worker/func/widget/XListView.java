/*
 * Adds a pull-down header and a pull-up or tap-to-load footer to a ListView. onTouchEvent turns
 * vertical drags, scaled down by PULL_RATE, into header height or footer bottom padding. Releasing
 * past a threshold calls startRefresh or startLoadMore, which notify IXListViewListener. While a
 * refresh or load is running, further pulls of that kind are ignored until the owner calls
 * stopRefresh or stopLoadMore.
 */
package com.fenteria.android.worker.func.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenteria.android.R;

/**
 * 下拉刷新、上拉（或点击底部）加载更多的 ListView
 */
public class XListView extends ListView {
	/**
	 * Finger travel is divided by this: 90 px of movement adds 50 px of pull.
	 */
	private static final float PULL_RATE = 1.8f;
	private IXListViewListener mListViewListener;
	// 头部：外层高度随内层变化，内层高度即下拉距离
	private LinearLayout mHeaderContent;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/**
	 * 60 dp in pixels. It is the header's refresh threshold and its resting height while
	 * refreshing; half of it is the footer's load threshold.
	 */
	private int mHeaderHeight;
	// 底部：上拉距离加在外层的底部 padding 上
	private LinearLayout mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * -1 marks that no gesture is in progress, since a move can arrive without a down event having
	 * reached this view first.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderContent.addView(mHeaderProgress);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		mHeaderTime = new TextView(context);
		texts.addView(mHeaderHint);
		texts.addView(mHeaderTime);
		mHeaderContent.addView(texts);
		LinearLayout headerView = new LinearLayout(context);
		// Starts at height 0, so the header stays hidden until pulled.
		headerView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so taps on the header are not treated as item clicks.
		addHeaderView(headerView, null, false);

		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		// The footer is at least two thirds of the header threshold, which is 40 dp.
		mFooterContent.setMinimumHeight(mHeaderHeight * 2 / 3);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint = new TextView(context);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterContent.addView(mFooterProgress);
		mFooterContent.addView(mFooterHint);
		// Stays hidden until setPullLoadEnable(true) is called.
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// A tap loads only when loading is enabled and no load is already running.
				if (mEnablePullLoad && !mPullLoading) {
					startLoadMore();
				}
			}
		});
		mFooterView = new LinearLayout(context);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addFooterView(mFooterView, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE keeps the header's layout slot, which stays 0 high unless pulled.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Also clears any running load and restores the idle footer text.
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			// Cleared before setHeaderHeight, so the hint reverts to the normal text while the
			// header collapses.
			mPullRefreshing = false;
			mHeaderProgress.setVisibility(View.GONE);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(View.GONE);
			mFooterHint.setVisibility(View.VISIBLE);
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		mHeaderContent.getLayoutParams().height = Math.max(0, height);
		mHeaderContent.requestLayout();
		if (!mPullRefreshing) {
			// The hint shows whether releasing now would refresh. It is skipped while refreshing,
			// so the loading text set by startRefresh stays.
			mHeaderHint.setText(height > mHeaderHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterPull(int pull) {
		pull = Math.max(0, pull);
		// The pull appears as extra bottom padding on the outer footer, which lifts the content.
		mFooterView.setPadding(0, 0, 0, pull);
		mFooterHint.setText(pull > mHeaderHeight / 2 ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	private void startRefresh() {
		// Set before setHeaderHeight, so that call leaves the hint alone for the loading text
		// below.
		mPullRefreshing = true;
		setHeaderHeight(mHeaderHeight);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		mHeaderProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		mPullLoading = true;
		mFooterHint.setVisibility(View.GONE);
		mFooterProgress.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive for a downward drag. The cast truncates, so moves of less than 1.8 px give
			// 0.
			int deltaY = (int) ((ev.getRawY() - mLastY) / PULL_RATE);
			mLastY = ev.getRawY();
			// Pulls the header only while position 0, the header itself, is visible and the header
			// is either already open or being dragged down. An upward drag shrinks it again.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight(getHeaderHeight() + deltaY);
				// Keeps the list pinned to the top, so the drag grows the header instead of
				// scrolling the list.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getPaddingBottom() > 0 || deltaY < 0)) {
				// getCount includes the footer, so the branch runs only while the footer is
				// visible. An upward drag (deltaY < 0) raises the padding: deltaY -20 on a padding
				// of 10 gives 30.
				setFooterPull(mFooterView.getPaddingBottom() - deltaY);
			}
			break;
		default:
			// Any other action, such as up or cancel, ends the gesture and settles the pull.
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				// A release past the threshold starts a refresh and keeps the header at full
				// height; a shorter pull collapses the header.
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterView.getPaddingBottom() > 0) {
				// Decided before setFooterPull(0) resets the padding. More than half the
				// threshold, 30 dp, triggers a load.
				boolean load = mFooterView.getPaddingBottom() > mHeaderHeight / 2;
				setFooterPull(0);
				if (load) {
					startLoadMore();
				}
			}
			break;
		}
		// The base class still handles the event, so normal scrolling continues alongside the
		// pull.
		return super.onTouchEvent(ev);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
