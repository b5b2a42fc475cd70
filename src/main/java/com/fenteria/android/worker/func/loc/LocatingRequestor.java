/*
 * Lets location code switch providers; BMapLocationRequestor is the implementation here.
 */
package com.fenteria.android.worker.func.loc;

/**
 * 定位请求：开始定位并把结果交给 LocationHandler，cancelLocating 停止定位
 */
public interface LocatingRequestor {
	void requestLocation(LocationHandler locationHandler);

	void cancelLocating();
}
