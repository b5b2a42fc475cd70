/*
 * Keeps its own static dialog slot, so its spinner opens and closes independently of the other
 * loaders while reusing ProcessListDialogUtils.open and close.
 */
package com.fenteria.android.worker.func.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 订单页的加载中对话框
 */
public class Order_ProcessListDialogUtils {
	private static Dialog dialog;

	public static void showProcessDialog(Context context) {
		closeProgressDilog();
		dialog = ProcessListDialogUtils.open(context);
	}

	public static void closeProgressDilog() {
		ProcessListDialogUtils.close(dialog);
		dialog = null;
	}
}
