/*
 * Shows the outcome of an interview test. onCreate reads the interview id and test type from the
 * Intent. It then starts a background thread that sends a request built from that id to a remote
 * JSON service and hands the first returned record back to the main thread. That record is stored
 * in my_data_info, and message 1 to handler_aunt_info copies four of its fields into text views.
 * One button reopens DaTi_Activity with the same extras, and the other closes this screen along
 * with the two earlier ones.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/*
面试结果测试
 */
public class CeShiSussess_Activity extends Activity implements HttpResponseListener, View.OnClickListener {
    /**
     * Holds this same instance, set in onCreate, so anonymous inner classes can use it as a
     * Context and to reach runInMainThread.
     */
    private CeShiSussess_Activity ceShiSussess_Activity;
    private TextView title_text;
    private RelativeLayout all_tab_title_back_layout;
    private TextView tv_cg_type;
    private TextView tv_datilu;
    private TextView tv_zongtishu;
    private TextView tv_manyishu;

    private Button btn_cxce;
    private Button btn_wcce;
    /**
     * Read from the Intent, sent to the server as p_mianshi_id, and passed on again when the test
     * is restarted.
     */
    private String dms_id;//面试id
    private String ms_type;//测试类型

    /**
     * Created in onCreate on the main thread; runInMainThread and the IOException path post
     * through it, so it must exist before load_jieguo starts its thread.
     */
    private Handler handler;

    /**
     * First record of the server response, assigned on the main thread just before message 1 is
     * sent, and read only by handler_aunt_info.
     */
    private Map<String, Object> my_data_info;

    /**
     * Field initialisation runs while the Activity is constructed on the main thread, so this
     * handler delivers its messages there and may touch the views.
     */
    private Handler handler_aunt_info = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //避免返回数据null

                    String type = (String) my_data_info.get("CHUTI_LEIXING");//出题类型
                    if (type != null) {
                        tv_cg_type.setText(type);
                    }

                    String manyilu = (String) my_data_info.get("MANYILV");//满意率
                    if (manyilu != null){
                        tv_datilu.setText(manyilu);
                    }

                    // The counts are cast to Double and then truncated to int, so 20.0 becomes 20
                    // and the view shows "20" rather than "20.0".
                    Double zts = (Double) my_data_info.get("ZONGTISHU");//总题数
                    if (zts !=null){
                        int intzts=(int)zts.doubleValue();
                        String strzts=String.valueOf(intzts);
                        tv_zongtishu.setText(strzts);
                    }

                    Double dds = (Double) my_data_info.get("MANYITISHU");//满意题数
                    if (dds != null){
                        int intdds=(int)dds.doubleValue();
                        String strdds=String.valueOf(intdds);
                        tv_manyishu.setText(strdds);
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ceshisussess);
        ceShiSussess_Activity = this;
        // This handler is bound to the main looper because onCreate runs on the main thread.
        handler = new Handler();
        PushAgent.getInstance(this).onAppStart();
        initui();
        load_jieguo();//获取测试结果
    }

    private void initui() {
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("面试结果");

        all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
        all_tab_title_back_layout.setOnClickListener(this);
        // The click listener is registered, but the layout is hidden, so the title-bar back
        // control is never shown on this screen.
        all_tab_title_back_layout.setVisibility(View.GONE);

        btn_cxce = (Button) findViewById(R.id.btn_cxce);
        btn_wcce = (Button) findViewById(R.id.btn_wcce);

        tv_cg_type = (TextView) findViewById(R.id.tv_cg_type);
        tv_datilu = (TextView) findViewById(R.id.tv_datilu);
        tv_zongtishu = (TextView) findViewById(R.id.tv_zongtishu);
        tv_manyishu = (TextView) findViewById(R.id.tv_manyishu);

        // A missing extra leaves dms_id null, and that null then goes into the request data
        // unchanged.
        dms_id = getIntent().getStringExtra("dms_id");
        System.out.println("CeShiSussess_Activity=========dms_id==>" + dms_id);

        ms_type = getIntent().getStringExtra("ms_type");
        System.out.println("CeShiSussess_Activity=========ms_type==>" + ms_type);

        btn_cxce.setOnClickListener(this);
        btn_wcce.setOnClickListener(this);
    }

    /*
    加载测试结果
     */
    private synchronized void load_jieguo() {
        // The blocking network call runs on its own thread because Android rejects network access
        // on the main thread; results come back through runInMainThread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final QueryResult<Map<String, Object>> result = JsonLoader
                            .getLoader("http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_mianshijieguo", mkSearchEmployerQueryStringMap(), ceShiSussess_Activity)
                            .transform1(QueryResultTransformer.getInstance());
                    // A null result or an empty list only shows a toast; otherwise only element 0
                    // of the list is used.
                    if (result == null || result.getDataInfo().isEmpty()) {
                        ceShiSussess_Activity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(ceShiSussess_Activity, "没有获取到数据", Toast.LENGTH_SHORT).show();
                            }
                        });

                    } else {
                        ceShiSussess_Activity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // This assignment and sendEmptyMessage both run on the main thread
                                // in this order, so the handler always sees the new record.
                                my_data_info = result.getDataInfo().get(0);
                                System.out.println("获取到答题结果========my_data_info====>"+String.valueOf(my_data_info));
                                handler_aunt_info.sendEmptyMessage(1);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Only IOException is caught; it shows the shared network-error toast on the
                    // main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkUtil.showNetworkErrorToast(ceShiSussess_Activity);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /*
    获取面试结果参数传递
     */
    private Map<String, String> mkSearchEmployerQueryStringMap() {
        // The payload has a single key, p_mianshi_id; mkQueryStringMap wraps it in the request
        // envelope.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        dataMap.put("p_mianshi_id", dms_id);
        System.out.println("获取面试结果参数传递======p_mianshi_id======》" + dms_id);
        return mkQueryStringMap(dataMap);
    }

    /*
    参数转码
     */
    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        // The envelope uses fixed version, sign, token and api key values; each call gets a fresh
        // random UUID as reqId and the current epoch milliseconds as reqTime.
        ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");
        // The client id is the device id reported by the telephony service.
        TelephonyManager telephonyManager = (TelephonyManager) ceShiSussess_Activity.getSystemService("phone");
        String clientId = telephonyManager.getDeviceId();
        reqProtocol.setClientId(clientId);
        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime((new Date()).getTime());
        // The payload is serialised to a JSON string; if serialisation fails, the error is logged,
        // data stays null, and the request map is still returned.
        if (dataMap != null) {
            String data = null;
            try {
                data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("svcclient", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }
        return reqProtocol.toRequestMap();
    }

    /**
     * 弹出Toast消息
     */
    public void showNetworkErrorToast() {
        // Shows a long, centred toast whose view is a custom TextView carrying the network-error
        // string and a dark text colour.
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ceShiSussess_Activity, getString(R.string.app_net_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                TextView tv = new TextView(getApplicationContext());
                tv.setText(getString(R.string.app_net_error));
                tv.setTextColor((ceShiSussess_Activity.getResources().getColor(R.color.app_dark_background)));
                toast.setView(tv);
                toast.show();
            }
        });
    }

    public void runInMainThread(Runnable r) {
        // Works only after onCreate has assigned handler.
        handler.post(r);
    }


    @Override
    protected void onResume() {
        // The analytics session hooks are paired: onResume here and onPause below.
        super.onResume();
        // umeng的统计
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // umeng的统计
        MobclickAgent.onPause(this);
    }

    /*
    测试按钮点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Restart path: it opens a new answering screen with the same interview id and type,
            // then finishes this one.
            case R.id.btn_cxce:
                System.out.println("点击了从新测试========》");
                Intent intent = new Intent(ceShiSussess_Activity, DaTi_Activity.class);
                intent.putExtra("dms_id", dms_id);
                intent.putExtra("ms_type", ms_type);
                startActivity(intent);
                ceShiSussess_Activity.finish();
                break;
            // Completion path: it finishes this screen and then finishes the answering and
            // interview-type screens through their static references.
            case R.id.btn_wcce:
                this.finish();
                DaTi_Activity.daTi_Activity.finish();
                MianShiLeiXing_Activity.mianShiLeiXing_Activity.finish();
                break;
        }
    }

    @Override
    public void onStatus(int statusCode, String body) {
    }
}
