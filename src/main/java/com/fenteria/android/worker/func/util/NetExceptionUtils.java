/*
 * Offers one dialog telling the user there is no network, with a button that opens the wireless
 * settings. It reports back through a callback when the dialog goes away.
 */
package com.fenteria.android.worker.func.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.fenteria.android.R;

public class NetExceptionUtils {
	/**
	 * Passed to the callback on every dismissal; it is the only code this class sends.
	 */
	public static final int NET_UNUSED = 1;

	/**
	 * 提示没有网络，可去设置网络；提示关闭后以 NET_UNUSED 回调。
	 * 可在带 Looper 的后台线程调用
	 */
	public static void createNetUnused(final Context context, final NetExceptionCallBack callBack) {
		new AlertDialog.Builder(context)
				.setTitle(R.string.NetException)
				.setMessage(R.string.NoSignalException)
				.setPositiveButton(R.string.setnet, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						// Needed when context is not an Activity, such as the application context;
						// without it the start fails.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				})
				.setNegativeButton("取消", null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (callBack != null) {
							callBack.netExceptionCallback(NET_UNUSED);
						}
					}
				})
				.show();
	}
}
