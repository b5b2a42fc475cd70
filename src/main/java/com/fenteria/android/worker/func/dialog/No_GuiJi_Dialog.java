/*
 * Dialog showing one fixed text notice; noticeView builds the styled TextView that it and
 * NewVisonDialog both use.
 */
package com.fenteria.android.worker.func.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fenteria.android.R;

/**
 * 阿姨没有轨迹时的提示
 */
public class No_GuiJi_Dialog extends Dialog {

	public No_GuiJi_Dialog(Context context, int theme) {
		super(context, theme);
		setContentView(noticeView(context, "该阿姨暂无轨迹"));
		setCanceledOnTouchOutside(true);
	}

	/**
	 * 提示文字，样式同 NetWorkUtil 的提示
	 */
	static TextView noticeView(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setBackgroundColor(context.getResources().getColor(R.color.chonse_text_color));
		// 20 and 10 are pixel values, so the spacing around the text does not scale with screen
		// density.
		tv.setPadding(20, 10, 20, 10);
		tv.setText(text);
		tv.setTextColor(context.getResources().getColor(R.color.app_background));
		return tv;
	}
}
