// Stand-in for the Umeng push SDK, written for this build: the service that takes a push intent, its
// "body" extra the message's JSON. Nothing in the stand-in starts it; a test hands it the message as
// the push channel would. The message shows as the notification that the app's message handler
// gives; a tap on it comes back to this service and goes to the app's click handler by after_open.
package com.umeng.message;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class UmengBaseIntentService extends IntentService {

	private static int notificationId;

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (!intent.getBooleanExtra("click", false)) {
			onMessage(this, intent);
			return;
		}
		UMessage msg = message(intent);
		UmengNotificationClickHandler handler = PushAgent.getInstance(this).getNotificationClickHandler();
		if ("go_custom".equals(msg.after_open)) {
			handler.dealWithCustomAction(this, msg);
		} else if ("go_activity".equals(msg.after_open)) {
			handler.openActivity(this, msg);
		} else {
			handler.launchApp(this, msg);
		}
	}

	protected void onMessage(Context context, Intent intent) {
		UMessage msg = message(intent);
		if (msg == null) {
			return;
		}
		Notification notification = PushAgent.getInstance(context).getMessageHandler().getNotification(context, msg);
		int id = ++notificationId;
		Intent click = new Intent(intent).setClass(context, getClass()).putExtra("click", true);
		notification.contentIntent = PendingIntent.getService(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}

	private static UMessage message(Intent intent) {
		try {
			return new UMessage(new JSONObject(intent.getStringExtra("body")));
		} catch (Exception e) {
			return null;
		}
	}
}
