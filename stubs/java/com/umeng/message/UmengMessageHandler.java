// Stand-in for the Umeng push SDK, written for this build: the base message handler the app
// subclasses. UmengBaseIntentService asks it for the notification of a message it is handed.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	public Notification getNotification(Context context, UMessage msg) {
		return new Notification.Builder(context)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(msg.title)
				.setContentText(msg.text)
				.setDefaults(Notification.DEFAULT_ALL)
				.build();
	}

	public Bitmap getLargeIcon(Context context, UMessage msg) {
		return null;
	}
}
