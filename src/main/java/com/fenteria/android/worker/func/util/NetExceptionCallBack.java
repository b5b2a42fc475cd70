/*
 * A single-method callback that passes an integer exception code to its implementer.
 */
package com.fenteria.android.worker.func.util;

public interface NetExceptionCallBack {
    public void netExceptionCallback(int exeptionCode);
}
