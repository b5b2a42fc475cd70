// Stand-in for the Baidu map SDK, written for this build: the stand-in map needs no native engine,
// key check or set-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
