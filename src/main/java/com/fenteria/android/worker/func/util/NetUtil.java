/*
 * Reports whether the active network is connected; returns false when there is no connectivity
 * service or no active network.
 */
package com.fenteria.android.worker.func.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean checkNet(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that is still connecting counts as not connected.
		return info != null && info.isConnected();
	}
}
