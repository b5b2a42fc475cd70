// Stand-in for the Umeng push SDK, written for this build: the device is never registered.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
