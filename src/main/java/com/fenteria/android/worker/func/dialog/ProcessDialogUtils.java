/*
 * Same pattern as Order_ProcessListDialogUtils with a separate static slot; each show first closes
 * this class's previous spinner.
 */
package com.fenteria.android.worker.func.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 加载中对话框（首页、商城、我的资料），与列表页的互不影响
 */
public class ProcessDialogUtils {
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
