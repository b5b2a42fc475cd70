/*
 * Shows and hides a spinning loading dialog held in one static slot; open returns null when
 * nothing could be shown, and close accepts that null.
 */
package com.fenteria.android.worker.func.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.fenteria.android.R;

/**
 * 列表页的加载中对话框，同时只显示一个；ProcessDialogUtils、Order_ProcessListDialogUtils 共用这里的 open/close
 */
public class ProcessListDialogUtils {
	private static Dialog dialog;

	public static void showProcessDialog(Context context) {
		// Closing first means a second show never leaves an older spinner on screen with no
		// reference left to dismiss it.
		closeProgressDilog();
		dialog = open(context);
	}

	/**
	 * 没有显示中的对话框或页面已关闭时什么也不做
	 */
	public static void closeProgressDilog() {
		close(dialog);
		dialog = null;
	}

	static Dialog open(Context context) {
		// A finishing activity has no window to attach to, so no dialog is built.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return null;
		}
		Dialog loading = new Dialog(context, R.style.ImageloadingDialogStyle);
		ImageView img = new ImageView(context);
		img.setBackgroundResource(R.anim.loading);
		loading.setContentView(img);
		try {
			loading.show();
		} catch (Exception e) {
			return null;
		}
		((AnimationDrawable) img.getBackground()).start();
		return loading;
	}

	static void close(Dialog loading) {
		try {
			if (loading != null && loading.isShowing()) {
				loading.dismiss();
			}
		} catch (Exception e) {
		}
	}
}
