// Stand-in for the GrowingIO analytics SDK, written for this build: nothing is recorded or sent.
package com.growingio.android.sdk.collection;

import android.content.Context;

public class GrowingIO {

	private static final GrowingIO INSTANCE = new GrowingIO();

	public static void startTracing(Context context, String projectId) {
	}

	public static void setScheme(String urlScheme) {
	}

	public static GrowingIO getInstance() {
		return INSTANCE;
	}

	public void setCS1(String key, String value) {
	}
}
