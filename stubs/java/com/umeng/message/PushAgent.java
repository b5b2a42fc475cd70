// Stand-in for the Umeng push SDK, written for this build: no push channel; the handlers are kept
// for UmengBaseIntentService, which hands them only the messages a test delivers to it.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

	private static PushAgent instance;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void onAppStart() {
	}

	/**
	 * This is empty, whereas the SDK's enable registers the device for push.
	 */
	public void enable() {
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}
}
