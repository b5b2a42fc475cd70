package com.fenteria.android.worker.func.widget;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
    /**
     *  滚轮开始滚动时通知 listeners
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮完成滚动时通知  listeners.
     */
    void onScrollingFinished(WheelView wheel);
}
