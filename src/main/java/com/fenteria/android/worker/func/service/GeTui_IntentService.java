/*
 * Receives push messages and the push client ID from the push SDK, turns each message payload into
 * a custom-layout system notification, and reports the device's push client ID to the server.
 * onReceiveMessageData first acknowledges the message with a feedback call, then decodes the
 * payload and hands it to showNotificationCompat. That method parses four JSON keys into instance
 * fields and picks the activity to open from type and value. onReceiveClientId stores the ID in
 * the static client_id shared by all instances and captures the logged-in session. Only then does
 * it start load_appstart, whose request body comes from that session and client_id via
 * mkSearchEmployerQueryStringMap, wrapped in a ReqProtocol envelope by mkQueryStringMap.
 */
package com.fenteria.android.worker.func.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Cnn_MessAge_Activity;
import com.fenteria.android.worker.func.activity.MyBaoXianAppintActivity;
import com.fenteria.android.worker.func.activity.MyDataCompactActivity;
import com.fenteria.android.worker.func.activity.MyYouHuiQuan_Activity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.WoDeQianBao_Activity;
import com.fenteria.android.worker.func.activity.WoDeQianBao_ChongZhi_Activity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.afinal.simplecache.ACache;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 继承 GTIntentService 接收来自个推的消息
 */
public class GeTui_IntentService extends GTIntentService implements HttpResponseListener {
    private ACache mCache;
    private Session session;
    /**
     * Set to this instance in onReceiveClientId before load_appstart runs, and passed to
     * JsonLoader as the HttpResponseListener for the report request.
     */
    GeTui_IntentService geTui_IntentService;
    /**
     * Static, so the latest client ID is visible to every instance and is what
     * mkSearchEmployerQueryStringMap sends; it stays null until onReceiveClientId has run.
     */
    public static String client_id;
    /**
     * title, content, type and value are filled by showNotificationCompat from the payload and
     * read later in that same call to build the notification and choose its tap target.
     */
    String title;
    String content;
    String type;
    String value;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * 接收服务器向客户端发送的透传消息，并弹出通知栏
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        System.out.println("onReceiveMessageData()========msg==getPkgName==??==>" + msg.getPkgName());
        System.out.println("onReceiveMessageData()========msg===getClientId=??==>" + msg.getClientId());
        System.out.println("onReceiveMessageData()========msg===getPayload=??==>" + msg.getPayload());

        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        // The payload is read before the feedback call but used only after it, so the
        // acknowledgement is sent even when the payload is null or later fails to parse.
        byte[] payload = msg.getPayload();
        // 个推回执，actionid 为 90001
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        System.out.println("onReceiveMessageData()========result====??==>" + result);
        if (payload == null) {
            System.out.println("onReceiveMessageData()========payload===为空=??==>");
        } else {
            // Decoded with the platform default charset; showNotificationCompat expects the result
            // to be the text of a JSON object.
            String data = new String(payload);
            System.out.println("data-------->" + data);
            System.out.println("onReceiveMessageData()========data====??==>" + data);

            System.out.println("data---数据不为空，弹出通知栏----->" + data);
            showNotificationCompat(data);
        }
    }

    /**
     * onReceiveClientId 方法中可以获取 ClientID
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        System.out.println("onReceiveClientId()========clientid====??==>" + clientid);
        // Captures this instance so the anonymous Runnable in load_appstart can pass it as the
        // response listener.
        geTui_IntentService = GeTui_IntentService.this;
        client_id = clientid;
        System.out.println("onReceiveClientId()=====全局===client_id====??==>" + client_id);
        /**client_id不为空时，判断用户id是否为空*/
        if (null != client_id) {
            // The session is kept in a field because mkSearchEmployerQueryStringMap reads it later
            // on the request thread; a session without a user id skips the report entirely.
            session = Baomu51ApplicationCustomer.getInstance().getSession();
            if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
                //用户id不为空的情况   《==load_appstart==《《==向服务器发送接口====
                load_appstart();
                System.out.println("用户id不为空的情况===load_appstart()===》");
            } else {
                System.out.println("用户id为空的情况===load_appstart()==》==》");
            }
        }
    }

    /**
     * 获取在线状态
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    /**
     * 此方法用于接收并处理 SDK 的 setTag与unbindAlias等回执
     */
    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    /**
     *  通知的显示
     */
    public void showNotificationCompat(String data) {
        System.out.println("showNotificationCompat===========data===>"+data);

        try {
            // If any of the four keys is missing, getString throws JSONException, so a payload
            // such as {"title":"A","content":"B"} posts no notification at all.
            JSONObject jsonObject = new JSONObject(data);
            title = jsonObject.getString("title");
            System.out.println("showNotificationCompat===========title===>"+title);
            content = jsonObject.getString("content");
            System.out.println("showNotificationCompat===========content===>"+content);
            type = jsonObject.getString("type");
            System.out.println("showNotificationCompat===========type===>"+type);
            value = jsonObject.getString("value");
            System.out.println("showNotificationCompat===========value===>"+value);

        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("showNotificationCompat===========JSONException===>"+e.toString());
            // Returning here means no notification is built from a partly parsed payload, although
            // fields already assigned keep their new values.
            return;
        }

        // The custom layout shows the icon, title and content once setContent attaches it;
        // setContentTitle and setTicker still fill the builder's own title and ticker fields.
        RemoteViews contentViews = new RemoteViews(getPackageName(),
                R.layout.notification_view);
        contentViews.setImageViewResource(R.id.notification_large_icon, R.drawable.iconwy2);
        contentViews.setTextViewText(R.id.notification_title, title);
        contentViews.setTextViewText(R.id.notification_text, content);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.iconwy2)
                .setContentTitle(title)
                .setTicker(content);
        // type selects the tap target: "app" opens MainActivity, "url" opens Cnn_MessAge_Activity
        // with value as its url extra, and "page" maps value to an account page; any other type
        // leaves the notification without a content intent.
        if (type.equals("app")) {
            System.out.println("type为app==================》");

            Intent intent = new Intent(this, MainActivity.class);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier pending intent for the
            // same target activity, so the extras of the newest notification are the ones
            // delivered.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
        } else if (type.equals("url")) {

            System.out.println("type为url==================》");

            Intent intent = new Intent(this, Cnn_MessAge_Activity.class);
            intent.putExtra("url", value);
            intent.putExtra("title", title);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.setContentIntent(pendingIntent);
        } else if (type.equals("page")) {
            System.out.println("type为page==================》");
            // page targets need a logged-in user; without a session user id, every page value,
            // known or not, opens RegActivity instead.
            session = Baomu51ApplicationCustomer.getInstance().getSession();
            if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
            // With a logged-in user, an unmatched value attaches no content intent. Example: value
            // "wodeqianbao" opens WoDeQianBao_Activity, while value "abc" leaves the notification
            // with no target.
            if (value.equals("chongzhifanxian")) {
                System.out.println("type为page========value为chongzhifanxian==========》");
                Intent intent = new Intent(this, WoDeQianBao_ChongZhi_Activity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            } else if (value.equals("wodehetong")) {
                System.out.println("type为page========value为wodehetong==========》");
                Intent intent = new Intent(this, MyDataCompactActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            }else if (value.equals("wodeyouhuiquan")){
                System.out.println("type为page========value为wodeyouhuiquan==========》");
                Intent intent = new Intent(this, MyYouHuiQuan_Activity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            }else if (value.equals("wodeqianbao")){
                System.out.println("type为page========value为wodeqianbao==========》");
                Intent intent = new Intent(this, WoDeQianBao_Activity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            }else if (value.equals("wodebaoxian")){
                System.out.println("type为page========value为wodebaoxian==========》");
                Intent intent = new Intent(this, MyBaoXianAppintActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            }
            }else {
                System.out.println("去登陆====》");
                Intent intent = new Intent(this, RegActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.setContentIntent(pendingIntent);
            }
        }
        // Auto-cancel removes the notification once the user taps it.
        mBuilder.setAutoCancel(true);

        mBuilder.setContent(contentViews);//设置自定义布局

        // After the defaults are set, the notification is posted under the fixed id 1, so each new
        // push replaces the one still shown instead of stacking.
        mBuilder.setDefaults(Notification.DEFAULT_ALL);//设置默认响应（声音，震动，呼吸灯）

        // Sets an ID for the notification
        int mNotificationId = 1;
        // Gets an instance of the NotificationManager service
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        mNotificationManager.notify(mNotificationId, mBuilder.getNotification());
    }

    /**
     * 向服务器上报用户id与个推 client_id
     */
    public void load_appstart() {
        // The report runs on a new thread so the network call does not block the caller; the
        // thread is neither kept nor joined, and either outcome is only printed.
        Thread appointmentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // mkSearchEmployerQueryStringMap runs here on the new thread, reading session
                    // and client_id as they are at that moment; postJsonLoader sends the result
                    // and transform1 converts the response into a RespProtocol.
                    RespProtocol respProtocol = JsonLoader.postJsonLoader("http://app.example/wcfyonghu/appdatacustomer.svc/i_p_appstart", mkSearchEmployerQueryStringMap(), geTui_IntentService).transform1(RespTransformer.getInstance());
                    System.out.println("respProtocol.getStatus()========geTui_IntentService=====>" + respProtocol.getStatus());
                    // Status 1 is treated as success and anything else as failure; in both cases
                    // only the server message is printed, and an IOException ends the thread with
                    // no further action.
                    if (respProtocol.getStatus() != 1) {
                        String message = respProtocol.getMessage();
                        System.out.println("message=====??=失败=geTui_IntentService====>" + message);
                    } else {
                        String message = respProtocol.getMessage();
                        System.out.println("message=====??==成功=geTui_IntentService===>" + message);
                    }
                } catch (IOException e) {

                }
            }
        });
        appointmentThread.start();
    }

    /**
     * Builds the request data. yonghu_id is the integer 0 when there is no session user id, the
     * stored id when it is non-empty, and absent when the id is an empty string; client_id is
     * always added last. Example: user id "123" and client id "abc" give yonghu_id "123" and
     * client_id "abc".
     */
    private Map<String, String> mkSearchEmployerQueryStringMap() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        if (session == null || session.getUserCustomer() == null || session.getUserCustomer().getId() == null) {
            dataMap.put("yonghu_id", 0);
        }else
        if (session != null && !Util.isEmpty(session.getUserCustomer().getId())) {
            dataMap.put("yonghu_id", session.getUserCustomer().getId());
            System.out.println("传参====yonghu_id===??=》" + session.getUserCustomer().getId());
        }
        dataMap.put("client_id", client_id);
        System.out.println("传参==个推==client_id=??===》" + client_id);
        return mkQueryStringMap(dataMap);
    }

    /**
     * Wraps the data in the protocol envelope with fixed version, sign, data type, token and api
     * key values, a device id, a fresh random reqId and the current time in epoch milliseconds,
     * then flattens it with toRequestMap.
     */
    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("5.0.1"); // 客户端版本号
        reqProtocol.setSign("1"); // 签名验证
        reqProtocol.setDataType("json"); // 传输数据格式 (json/xml)
        reqProtocol.setToken("2");
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        // getDeviceId needs the READ_PHONE_STATE permission; its value becomes the envelope's
        // client id, which is separate from the push client_id inside the data.
        String clientId = telephonyManager.getDeviceId();
        reqProtocol.setClientId(clientId);
        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime((new Date().getTime()));
        if (dataMap != null) {
            String data = null;
            try {
                // If serialization fails, the error is logged and data stays null, and that null
                // is still set on the envelope.
                data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("baomu51", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }
        return reqProtocol.toRequestMap();
    }

    /**
     * Required by HttpResponseListener; this service does nothing with the status callback.
     */
    @Override
    public void onStatus(int statusCode, String body) {

    }
}
