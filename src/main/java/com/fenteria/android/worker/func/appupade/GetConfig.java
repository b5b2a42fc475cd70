/*
 * Returns the installed versionName, or an empty string when the package lookup fails; AppUpdate
 * compares it with the server version.
 */
package com.fenteria.android.worker.func.appupade;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取本机安装的版本
 */
public class GetConfig {

	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
