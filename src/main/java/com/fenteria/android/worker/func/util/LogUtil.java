/*
 * Writes debug logs through Log.d only while the application singleton reports debug mode. Each
 * call reads the flag again rather than caching it.
 */
package com.fenteria.android.worker.func.util;

import android.util.Log;

import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;

public class LogUtil {
	
	public static boolean isDebug() {
		return  Baomu51ApplicationCustomer.getInstance().isDebug();
	}
	
	public static void debug(String tag, String log) {
		if(Baomu51ApplicationCustomer.getInstance().isDebug()) {
			Log.d(tag, log);
		}
	}
}
