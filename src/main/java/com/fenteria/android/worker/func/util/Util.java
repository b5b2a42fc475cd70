/*
 * Static helpers for blank checks, the mainland mobile number format and short toasts.
 */
package com.fenteria.android.worker.func.util;

import android.content.Context;
import android.widget.Toast;

public final class Util {

	/**
	 * null 或去掉空格后为空；数字等其它对象按其文字判断
	 */
	public static boolean isEmpty(Object obj) {
		// For example, "  " counts as empty, while the number 0 does not, since its text is "0".
		return obj == null || obj.toString().trim().length() == 0;
	}

	/**
	 * 大陆手机号：1 开头，第二位 3-9，共 11 位
	 */
	public static boolean isPhoneNumber(String phone) {
		// matches needs the whole string to fit, so spaces or a leading +86 fail. "12345678901"
		// fails on its second digit.
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static class ToastUtil {
		public static void show(Context context, String text) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		}
	}
}
