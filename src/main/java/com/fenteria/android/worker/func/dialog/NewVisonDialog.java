/*
 * Builds the same styled notice TextView as No_GuiJi_Dialog with its own text and closes on an
 * outside touch.
 */
package com.fenteria.android.worker.func.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 已是最新版本的提示
 */
public class NewVisonDialog extends Dialog {

	public NewVisonDialog(Context context, int theme) {
		super(context, theme);
		setContentView(No_GuiJi_Dialog.noticeView(context, "已经是最新版本！"));
		setCanceledOnTouchOutside(true);
	}
}
