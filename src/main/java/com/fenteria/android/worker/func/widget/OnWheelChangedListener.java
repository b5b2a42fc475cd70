/*
 * Callback a WheelView fires when its value changes, giving the old and new values.
 */
package com.fenteria.android.worker.func.widget;

public interface OnWheelChangedListener {


    void onChanged(WheelView wheel, int oldValue, int newValue);
}
