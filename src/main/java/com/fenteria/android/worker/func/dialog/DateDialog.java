/*
 * Shows a list of interview modes; a tap writes the chosen label into the given TextView and
 * passes its paired value to the static listener.
 */
package com.fenteria.android.worker.func.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * 面试方式选择
 */
public class DateDialog {

	public interface ChangeUiAppType {
		void changui(String app_value);
	}

	// 显示的面试方式，界面类型（门店面试时要选门店）
	private static final String[][] WAYS = { { "公司面试", "门店面试" }, { "电话面试", "电话面试" } };

	// 调用者在 showTextWays 之后才用新的 DateDialog 设置监听，所以存为静态
	private static ChangeUiAppType changeUiAppType;

	public void setUiChangeListener(ChangeUiAppType listener) {
		changeUiAppType = listener;
	}

	/**
	 * Rows come from WAYS[i][0], so tapping row 0 shows 公司面试 and reports 门店面试, while row 1 shows
	 * and reports 电话面试.
	 */
	public static void showTextWays(Context context, final TextView textView) {
		String[] items = new String[WAYS.length];
		for (int i = 0; i < WAYS.length; i++) {
			items[i] = WAYS[i][0];
		}
		new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textView.setText(WAYS[which][0]);
				if (changeUiAppType != null) {
					changeUiAppType.changui(WAYS[which][1]);
				}
			}
		}).show();
	}
}
