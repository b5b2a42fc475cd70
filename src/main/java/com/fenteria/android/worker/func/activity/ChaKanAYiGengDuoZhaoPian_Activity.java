/*
 * Shows a list of photos for one worker or one customer-service agent, depending on which intent
 * extra arrives. onCreate reads the baomu_id or kf_id extra and starts a background thread that
 * sends a request built by mkSearchEmployerQueryStringMap and mkQueryStringMap. On success the
 * thread hops to the main thread through handler, turns each result row into JSON text, joins the
 * rows into jsonString and then signals handler_aunt_info. That handler starts MyTask, which
 * parses jsonString off the main thread and installs a MyListAdapter holding the parsed list. A
 * progress dialog opens before each request and is closed on the empty, success and IOException
 * paths.
 */
package com.fenteria.android.worker.func.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.ParseJsonUtils;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.zhengjianzhao.MyListAdapter;
import com.fenteria.android.worker.zhengjianzhao.MyMessage;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 *   阿姨信息-证件照-查看更多（证件照）
 */
public class ChaKanAYiGengDuoZhaoPian_Activity extends ListActivity implements View.OnClickListener, HttpResponseListener {
    public static final String TAG = "MainActivity";
    /*
    * 返回键
    * */
    private RelativeLayout all_tab_title_back_layout;
   /*
   *标题
   * */
    private TextView title_text;
    private Session session;
    /**
     * Set true when a request starts and cleared in the request thread's finally block, which can
     * run before the runnables that thread posted have run.
     */
    private boolean isLoading = false;
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the request threads
     * run on the UI thread.
     */
    private Handler handler;
    /**
     * Holds this activity from onCreate onward; the anonymous runnables use it as the Context for
     * the loader, the dialog and the toasts.
     */
    ChaKanAYiGengDuoZhaoPian_Activity chaKanAYiGengDuoZhaoPian_Activity;
    /*
   * 保姆ID
   *
   * */
    private String bm_id;
    private String kf_id;
    /*
    * 在这里声明一个list，来保存解析出来的指定key的value的map集合
    * */
    private List<Map<String, Object>> aunt_deatail_zhengjianzhao_map_list;
    /**
     * JSON array text of the latest result rows. It is written on the main thread before the parse
     * message is sent, and MyTask reads it.
     */
    private String jsonString;
    /*
* 类型
* */
    private final int ZHENGJIANZHAO = 1;
    private final int RONGRUZHAO = 2;
    /**
     * Replaced with a new adapter each time MyTask finishes.
     */
    private MyListAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chakanayigengduozhaopian);
        // Must be set before either load starts, because the request thread passes it to the
        // loader and to TelephonyManager lookup.
        chaKanAYiGengDuoZhaoPian_Activity = this;
        PushAgent.getInstance(this).onAppStart();
        session = Baomu51ApplicationCustomer.getInstance().getSession();
        handler = new Handler();
        Intent intent = getIntent();
        bm_id = intent.getStringExtra("baomu_id");
        System.out.println("保姆id======查看更多证件照======》" + bm_id);

        kf_id = intent.getStringExtra("kf_id");
        System.out.println("客服id======查看更多证件照======》" + kf_id);
        inintUI();
        // A worker id takes precedence over an agent id; if neither extra is present, no request
        // is made and the list stays empty.
        if(bm_id!=null){
            loading_bm_zhaopian();
            System.out.println("查看更多====这是去请求保姆的证件照==》");
        }else if(kf_id!=null){
            loading_kf_zhaopian();
            System.out.println("查看更多====这是去请求客服的荣誉照==》");
        }
    }

    /*
    * 初始化UI
    *
    * */
    private void inintUI() {
        //返回键
        all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
        //设置返回键的监听时间
        all_tab_title_back_layout.setOnClickListener(this);
        title_text = (TextView) findViewById(R.id.title_text);
        // The title is the same for both the worker and the agent case.
        title_text.setText("证件照");

    }

    /*
    *请求保姆的图片
    *
    * */
    private synchronized void loading_bm_zhaopian() {
        // Only the dialog and flag setup runs under the lock; the network work runs on a new
        // thread that this method does not wait for.
        ProcessListDialogUtils.showProcessDialog(chaKanAYiGengDuoZhaoPian_Activity);
        isLoading = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request map is built on this background thread; argument 1 selects the
                    // baomu_id and leixing parameters.
                    JsonLoader loader = JsonLoader.getLoader("http://service.example/wcfyonghu/appdatacustomer.svc/i_g_huoquayitupian", mkSearchEmployerQueryStringMap(1), chaKanAYiGengDuoZhaoPian_Activity);
                    QueryResult<Map<String, Object>> result = loader.transform(QueryResultTransformer.getInstance());
                    System.out.println("result===查看全部===>" + result);
                    // A null result and an empty data list are handled alike: the dialog closes
                    // and the current list is left untouched.
                    if (result == null || result.getDataInfo().isEmpty()) {
                        // 没有再获取到数据
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("没有获取到阿姨证件照=====查看全部======》");
                                ProcessListDialogUtils.closeProgressDilog();
                            }
                        });
                    } else {
                        // Got data.
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("获取成功===阿姨证件照========查看全部===》");
                                // Kept in the field so handler_aunt_info can check its size before
                                // parsing.
                                aunt_deatail_zhengjianzhao_map_list = result.getDataInfo();
                                // Each row map becomes one JSON object string; ArrayList.toString
                                // joins them as "[" + a + ", " + b + "]", so two rows give text of
                                // the form [{...}, {...}], a JSON array for ParseJsonUtils.
                                final List<String> cache = new ArrayList<>();
                                for (int i = 0; i < aunt_deatail_zhengjianzhao_map_list.size(); i++) {
                                    JSONObject jsonObject = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
                                    cache.add(jsonObject.toString());
                                }
                                jsonString = cache.toString();
                                System.out.println("jsonString======>" + jsonString);
                                // Sent only after jsonString is assigned, so MyTask parses the new
                                // rows.
                                handler_aunt_info.sendEmptyMessage(ZHENGJIANZHAO);
                                ProcessListDialogUtils.closeProgressDilog();
                            }
                        });
                    }

                } catch (IOException e) {
                    Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);
                    // Failed!
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkUtil.showNetworkErrorToast(chaKanAYiGengDuoZhaoPian_Activity);
                            ProcessListDialogUtils.closeProgressDilog();
                        }
                    });
                } finally {
                    isLoading = false;
                }
            }
        });
        thread.start();
    }
    /*
    *请求客服的荣誉照
    *
    * */
    private synchronized void loading_kf_zhaopian() {
        // Same flow as loading_bm_zhaopian except for the endpoint and request argument 2. Results
        // land in the same field and the same ZHENGJIANZHAO message.
        ProcessListDialogUtils.showProcessDialog(chaKanAYiGengDuoZhaoPian_Activity);
        isLoading = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Argument 2 makes the request carry only kefu_id.
                    JsonLoader loader = JsonLoader.getLoader("http://service.example/wcfyonghu/appdatacustomer.svc/i_g_huoqukefutupian", mkSearchEmployerQueryStringMap(2), chaKanAYiGengDuoZhaoPian_Activity);
                    QueryResult<Map<String, Object>> result = loader.transform(QueryResultTransformer.getInstance());
                    System.out.println("result===查看全部===>" + result);
                    if (result == null || result.getDataInfo().isEmpty()) {
                        // 没有再获取到数据
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("没有获取到阿姨证件照=====查看全部======》");
                                ProcessListDialogUtils.closeProgressDilog();
                            }
                        });
                    } else {
                        // Got data.
                        runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("获取成功===阿姨证件照========查看全部===》");
                                aunt_deatail_zhengjianzhao_map_list = result.getDataInfo();
                                final List<String> cache = new ArrayList<>();
                                for (int i = 0; i < aunt_deatail_zhengjianzhao_map_list.size(); i++) {
                                    JSONObject jsonObject = new JSONObject(aunt_deatail_zhengjianzhao_map_list.get(i));
                                    cache.add(jsonObject.toString());
                                }
                                jsonString = cache.toString();
                                System.out.println("jsonString======>" + jsonString);
                                handler_aunt_info.sendEmptyMessage(ZHENGJIANZHAO);
                                ProcessListDialogUtils.closeProgressDilog();
                            }
                        });
                    }

                } catch (IOException e) {
                    Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);
                    // Failed!
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkUtil.showNetworkErrorToast(chaKanAYiGengDuoZhaoPian_Activity);
                            ProcessListDialogUtils.closeProgressDilog();
                        }
                    });
                } finally {
                    isLoading = false;
                }
            }
        });
        thread.start();
    }
    /**
     * 构造查询的参数。
     */
    private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
        Map<String, Object> dataMap = new HashMap<>();
        // 1 sends baomu_id (0 when bm_id is null) plus leixing 0; 2 sends kefu_id as given, which
        // may be null; any other number leaves the data map empty.
        switch (number) {
            case 1:
                if (bm_id != null) {
                    dataMap.put("baomu_id", bm_id);
                    System.out.println("传参=====证件照======baomu_id====475961==》" + bm_id);
                } else {
                    dataMap.put("baomu_id", 0);
                }
                dataMap.put("leixing", 0);
                System.out.println("传参=====证件照======leixing======》");
                break;
            case 2:
                dataMap.put("kefu_id", kf_id);
                System.out.println("传参=====证件照======kf_id======》"+kf_id);
                break;
            default:
                break;
        }


        // The data map is wrapped in the common protocol fields before it is returned.
        return mkQueryStringMap(dataMap);
    }

    /**
     * 构造API基本的参数
     *
     * @param dataMap
     * @return
     */
    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        // Version, sign, data type, token and api key are fixed values for every request.
        ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");
        // The client id is the device identifier from TelephonyManager, and reading it needs the
        // phone-state permission.
        TelephonyManager tm = (TelephonyManager) chaKanAYiGengDuoZhaoPian_Activity.getSystemService(Context.TELEPHONY_SERVICE);
        String szImeiCode = tm.getDeviceId();
        reqProtocol.setClientId(szImeiCode);
        reqProtocol.setApiKey("1");
        // Each call gets a fresh random request id and the current time in milliseconds.
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime(new Date().getTime());
        // Both callers pass a non-null map, so the data field is always attempted.
        if (dataMap != null) {
            String data = null;

            try {
                // If serialization throws, the error is logged and data stays null, so the request
                // goes out with a null data field.
                data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("baomu51", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }
        return reqProtocol.toRequestMap();
    }


    /**
     * Relies on handler having been created in onCreate; calling this earlier would throw.
     */
    public void runInMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    public void showNetworkErrorToast() {
        // Builds a centered toast whose view is replaced by a TextView with the network error text
        // in the dark background color, then closes any open progress dialog.
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(chaKanAYiGengDuoZhaoPian_Activity,
                        getString(R.string.app_net_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                TextView v = new TextView(getApplicationContext());
                v.setText(getString(R.string.app_net_error));
                v.setTextColor(chaKanAYiGengDuoZhaoPian_Activity.getResources().getColor(R.color.app_dark_background));
                toast.setView(v);
                toast.show();
                ProcessListDialogUtils.closeProgressDilog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back area has this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.all_tab_title_back_layout://返回键
                finish();

                break;
            default:
                break;
        }


    }



    /**
     * Status callbacks from the loader are not acted on here; the load methods use the transformed
     * result instead.
     */
    @Override
    public void onStatus(int statusCode, String body) {

    }

    /**
     * Reports page start to the Umeng analytics agent, paired with the call in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }



    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 处理请求到的照片数据，解析后显示到列表
     */
    private Handler handler_aunt_info = new Handler() {
        // The handler is a field initializer created while the activity is built on the main
        // thread, so messages are handled there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ZHENGJIANZHAO:
                    System.out.println("handler_aunt_info=====case:" +
                            "ZHENGJIANZHAO========>");
                    // Parsing starts only when the stored list has rows; any other message code is
                    // ignored.
                    if (aunt_deatail_zhengjianzhao_map_list.size() > 0 && aunt_deatail_zhengjianzhao_map_list != null) {
                        new MyTask().execute();
                    }

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Moves JSON parsing off the main thread and hands the parsed list to a new adapter when done.
     */
    class MyTask extends AsyncTask<Void, Void, MyMessage> {
        @Override
        protected MyMessage doInBackground(Void... params) {
            // Reads jsonString as it stands when the task runs, which is the text set just before
            // the message was sent.
            MyMessage msg = ParseJsonUtils.getMessage(jsonString);
            return msg;
        }

        @Override
        protected void onPostExecute(MyMessage result) {
            // Each finished task builds a new adapter from result.list and replaces the one shown.
            mAdapter = new MyListAdapter(ChaKanAYiGengDuoZhaoPian_Activity.this, result.list);
            setListAdapter(mAdapter);
        }
    }

}
