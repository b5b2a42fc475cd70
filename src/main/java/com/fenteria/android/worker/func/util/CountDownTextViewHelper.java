/*
 * Turns a TextView into a seconds countdown. The constructor builds a CountDownTimer that writes
 * the remaining whole seconds on each tick. When the timer ends it re-enables the view, restores
 * the default text and calls the optional finish listener. Nothing runs until start() is called.
 * The listener is read only when onFinish fires, so it can be set after construction.
 */
package com.fenteria.android.worker.func.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

public class CountDownTextViewHelper {

    private CountDownTimer countDownTimer;
    private TextView textView;
    private OnFinishListener listener;

    public interface OnFinishListener {
        public void finish();
    }

    /**
     * 构造方法
     */
    public CountDownTextViewHelper(final TextView textView, final String defaultString, int max, int interval) {
        this.textView = textView;
        // Both lengths are given in seconds and the interval is shortened by 10 ms. For example,
        // max 60 with interval 1 gives a 60000 ms timer that ticks every 990 ms.
        countDownTimer = new CountDownTimer(
                max * 1000, interval * 1000 - 10) {
            @Override
            public void onTick(long time) {
                // Adds 15 ms before the integer division, so a tick that arrives just under a
                // whole second still shows that second. For example, 59990 ms becomes 60005 /
                // 1000, which is 60.
                textView.setText((time + 15)
                        / 1000 + "秒");
                textView.setTextColor(Color.WHITE);
                Log.d("CountDownButtonHelper", "time = " + time
                        + " text = " + (time + 15)
                        / 1000);
            }

            @Override
            public void onFinish() {
                textView.setEnabled(true); // 设置可点击
                textView.setText(defaultString); // 恢复默认文字
                if (listener != null) {
                    listener.finish();
                }
            }
        };
    }

    public void start() {
        countDownTimer.start();
    }

    public void setOnFinishListener(OnFinishListener l) {
        listener = l;
    }
}
