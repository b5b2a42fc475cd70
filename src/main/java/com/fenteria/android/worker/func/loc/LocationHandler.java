/*
 * Callbacks a LocatingRequestor uses to deliver a fix or report failure.
 */
package com.fenteria.android.worker.func.loc;

/**
 * 定位结果回调
 */
public interface LocationHandler {
	void afterLocated(LocationPoint locationPoint);

	void locatingError();
}
