/*
 * Dialog shell that only inflates the list layout and closes on an outside touch; the list
 * contents come entirely from the caller.
 */
package com.fenteria.android.worker.func.dialog;

import android.app.Dialog;
import android.content.Context;

import com.fenteria.android.R;

/**
 * 城市、区域、门店等选择框：调用者 show() 后取 R.id.citys_and_shops_listview 设置自己的 adapter 和点击事件
 */
public class Citys_And_Shops_Dialog extends Dialog {

	public Citys_And_Shops_Dialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.citys_and_shops_dialog);
		setCanceledOnTouchOutside(true);
	}
}
