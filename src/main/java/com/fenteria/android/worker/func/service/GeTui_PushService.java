/*
 * A bare service that the push setup starts by class; it does no work of its own and cannot be
 * bound.
 */
package com.fenteria.android.worker.func.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推自定义推送服务（在 PushManager.initialize 中指定），消息由 GeTui_IntentService 处理
 */
public class GeTui_PushService extends Service {

	/**
	 * Returning null means clients cannot bind; the service can only be started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
