/*
 * Reports only network loss: when checkNet says the network is up, the broadcast is ignored, so
 * reconnecting restarts nothing by itself. The handler's owner must handle message 4.
 */
package com.fenteria.android.worker.func.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.fenteria.android.worker.func.util.NetUtil;

/**
 * 网络变化广播：网络断开时给 Handler 发送 what = 4（停止升级下载并提示重试）
 */
public class NetStateReceiver extends BroadcastReceiver {
	private static final int MESSAGE_STOP_DIALOG = 4;
	private Handler handler;

	public NetStateReceiver(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!NetUtil.checkNet(context)) {
			handler.sendEmptyMessage(MESSAGE_STOP_DIALOG);
		}
	}
}
