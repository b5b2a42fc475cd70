/*
 * Handles push messages from the Umeng SDK. The base class processes each message first; the
 * intent's body extra is then parsed as JSON into a UMessage, and only it and its custom field are
 * printed.
 */
package com.fenteria.android.worker.func.service;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
    private static final String TAG = MyPushIntentService.class.getName();
    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        try {
            System.out.println("MyPushIntentService===========>");
            // A missing body or invalid JSON throws inside the try and is swallowed, so the method
            // returns quietly.
            String message = intent.getStringExtra("body");
            System.out.println("MyPushIntentService===message========>"+message);
            UMessage msg = new UMessage(new JSONObject(message));
            System.out.println("MyPushIntentService===msg========>"+msg);
            System.out.println("MyPushIntentService===msg.custom========>"+msg.custom);

        } catch (Exception e) {
        }
    }
}
