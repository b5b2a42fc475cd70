// Stand-in for the Umeng push SDK, written for this build: the base notification click handler the
// app subclasses. UmengBaseIntentService calls it when its notification is tapped.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	/**
	 * This is empty, whereas the SDK's launchApp opens the app's launcher activity.
	 */
	public void launchApp(Context context, UMessage msg) {
	}

	public void openActivity(Context context, UMessage msg) {
	}
}
