// Stand-in for the Getui push SDK, written for this build: no push service is started and no
// callback is ever sent.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

	private static PushManager instance;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	public void initialize(Context context, Class<?> serviceClass) {
	}

	public void registerPushIntentService(Context context, Class<?> serviceClass) {
	}

	/**
	 * Always false in this stub, and nothing is sent. The real PushManager sends the feedback
	 * message and reports whether it went.
	 */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return false;
	}
}
