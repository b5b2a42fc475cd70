/*
 * Formats each countdown tick as zero-padded minutes and seconds and passes them to the subclass
 * through onTickCallBackTo, together with a color flag. Once two minutes or less remain, the flag
 * turns on and stays on. Once one minute or less remains, reflection rewrites the parent timer's
 * tick interval to half a second. This speed-up happens a single time per timer instance.
 */
package com.fenteria.android.worker.func.widget;

import android.os.CountDownTimer;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * 自定义CountDownTimer,有回调方法可以定位显示
 */
public abstract class CustomCountDownTimer extends CountDownTimer {
    /**
     * 当剩余时间小于这个指时改变颜色
     */
    private static final long TIME_FLASH = 120000;
    /**
     * 当剩余时间小于这个指时，改变倒计时类的值以达到以半秒的速度刷新倒计时
     */
    private static final long TIME_CHANGE_SPEED = 60000;
    /**
     * 以半秒的速度刷新倒计时
     */
    private static final long CALLBACK_SPEED = 500;
    /**
     * true的话改变颜色
     */
    private boolean changeColor = false;
    /**
     * true:已改变颜色
     */
    private boolean hasChangedColor = false;
    /**
     * true:已改变倒计时类的值以达到以半秒的速度刷新倒计时
     */
    private boolean hasChangedSpeed = false;

    public CustomCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * 在这实现倒计时间回调
     * 
     * @param time
     *            在xx:xx的格式
     * @param minuteStr
     *            分钟
     * @param secondstr
     *            秒
     * @param changeColor
     *            为true改变颜色
     */
    public abstract void onTickCallBackTo(String time, String minuteStr,
            String secondstr, boolean changeColor);

    @Override
    public void onTick(long millisUntilFinished) {
        String minuteStr;
        String secondstr;
        // 倍计时以秒计算分钟
        long minute = millisUntilFinished / 60000;

        // Minutes are not capped at 59. For example, 754000 ms gives minute 12 and second 34,
        // which is shown as "12:34". Past 99 minutes the string grows to three digits.
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = String.valueOf(minute);
        }

        // 倍计时以秒计算剩下的秒数
        long second = ((millisUntilFinished / 1000) % 60);

        if (second < 10) {
            secondstr = "0" + second;
        } else {
            secondstr = String.valueOf(second);
        }

        final String time = minuteStr + ":" + secondstr;

        // 改变时间颜色，提示用户
        if (millisUntilFinished <= TIME_FLASH && !hasChangedColor) {
            // changeColor is never reset, so every later tick also reports true. hasChangedColor
            // only stops this block from running again.
            changeColor = true;
            hasChangedColor = true;
        }

        // 在倒计时时间到一分钟时，加快刷新速度为半秒一次
        if (!hasChangedSpeed && millisUntilFinished <= TIME_CHANGE_SPEED) {
            // The hasChangedSpeed flag makes the reflective write happen once, even though many
            // later ticks also fall at or below one minute.
            changeCountdownInterval(CALLBACK_SPEED);
            hasChangedSpeed = true;
        }

        /**在这实现倒计时间回调 */
        onTickCallBackTo(time, minuteStr, secondstr, changeColor);
    }

    /**
     * @param time
     *            更新值 倒计时的间隔时间 反射修改 在针对倒计时刷新频率较快时使用 修改count down 类
     *            android.os.CountDownTimer类下mCountdownInterval值，以达快速(半秒)刷新时间
     */
    private void changeCountdownInterval(long time) {
        // Any failure, such as the field being absent on a platform build, is caught and only
        // logged, so ticks keep the interval given to the constructor.
        try {
            Class<?> cdtClass = Class.forName("android.os.CountDownTimer");
            Field field = cdtClass.getDeclaredField("mCountdownInterval");
            // setAccessible lets set write the field even if it is not normally accessible from
            // this subclass.
            field.setAccessible(true);
            field.set(this, time);
        } catch (Exception e) {
            Log.e("Ye", "反射类android.os.CountDownTimer失败： " + e);
        }
    }
}
