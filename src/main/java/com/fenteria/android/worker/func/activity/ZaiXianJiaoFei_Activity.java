/*
 * Shows a list of online payment types fetched from the server and routes a tapped row to the
 * matching payment, insurance, login or wage flow. Network calls run on plain background threads,
 * and results come back to the main thread through handler and handler_aunt_info. A tap on some
 * rows first posts an order request in loadXinXi. The response is kept in map, and
 * handler_aunt_info then reads it to build the intent for SaoMiaoZhiFuActivity. The fields strid,
 * name, map and resultlist_zxjfleixing carry state between the click, the worker thread and the
 * handler, so they must be set in that order.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.ZaiXianJiaoFei_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.zf.myzxing.CaptureActivity;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The class is its own click, item-click and HTTP listener. The static zaiXianJiaoFei_Activity
 * field points at the live instance so that anonymous runnables and helpers can use it as a
 * Context.
 */
public class ZaiXianJiaoFei_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, HttpResponseListener {

    /**
     * Each of these two codes does two jobs: it picks which payload mkSearchEmployerQueryStringMap
     * builds, and it is the message 'what' that handler_aunt_info switches on.
     */
    private final int JIAOFEILIEBIAO = 1; //缴费列表
    private final int XIADANXINXI = 2; //下单信息

    /**
     * This is assigned in onCreate and never cleared. It is used as the Context for dialogs,
     * intents and network loaders, including from worker threads.
     */
    public static ZaiXianJiaoFei_Activity zaiXianJiaoFei_Activity;
    /**
     * The handler is created in onCreate on the main thread, so anything posted through it runs on
     * the UI thread.
     */
    private Handler handler;

    private RelativeLayout all_tab_title_back_layout;
    private TextView title_text;
    private ListView zxjf_listview;
    /**
     * These are the server rows behind the list adapter. Click positions index straight into this
     * list, so it must match what the adapter shows.
     */
    private List<Map<String, Object>> resultlist_zxjfleixing;
    private ZaiXianJiaoFei_ListViewAdapter zxjf_adapter;
    private Session session;
    /**
     * The tapped row's ID is stored as an integer string, set in onItemClick. handler_aunt_info
     * reads it later to choose which payment extras to send.
     */
    private String strid;
    /**
     * This is the tapped row's MINGCHENG. It is sent as "mingcheng" in the order request.
     */
    private String name;
    /**
     * The first record of the order response. A worker thread in loadXinXi writes it and
     * handler_aunt_info reads it on the main thread.
     */
    private Map<String, Object> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zaixianjiaofei);

        zaiXianJiaoFei_Activity = this;
        // The handler must exist before initUi, because load_zxjftype's network-error path posts
        // through it.
        handler = new Handler();

        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session is re-read on every resume. After the user logs in through RegActivity and
        // comes back, the login checks in onItemClick see the new session.
        session = Baomu51ApplicationCustomer.getInstance().getSession();
    }

    //初始化页面数据
    private void initUi() {
        all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("在线缴费");
        zxjf_listview = (ListView) findViewById(R.id.zxjf_listview);
        zxjf_listview.setOnItemClickListener(this);

        //绑定监听事件
        all_tab_title_back_layout.setOnClickListener(this);
        // Loading starts as soon as the views are bound. There is no retry, so a failed load
        // leaves the list empty.
        load_zxjftype();
    }

    //根据类型显示listview
    private synchronized void load_zxjftype() {
        // The progress dialog opens here. The empty-result, data and IOException paths below each
        // close it.
        ProcessListDialogUtils.showProcessDialog(zaiXianJiaoFei_Activity);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a blocking request on the worker thread, sent with the "leixing"
                    // payload built for JIAOFEILIEBIAO.
                    final QueryResult<Map<String, Object>> result = JsonLoader
                            .getLoader("http://www.appservice.example/wcfyonghu/appdatacustomer.svc/i_g_chuzhiliebiao",
                                    mkSearchEmployerQueryStringMap(JIAOFEILIEBIAO), zaiXianJiaoFei_Activity)
                            .transform(QueryResultTransformer.getInstance());
                    // A null or empty result only closes the dialog. No adapter is set, so the
                    // list stays blank.
                    if (result == null || result.getDataInfo().isEmpty()) {
                        zaiXianJiaoFei_Activity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("没有得到筛选类型============》");
                                ProcessListDialogUtils.closeProgressDilog();
                            }
                        });
                    } else {
                        //有数据
                        zaiXianJiaoFei_Activity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                ProcessListDialogUtils.closeProgressDilog();
                                // The list is assigned on the main thread, which is also where the
                                // adapter later reads it.
                                resultlist_zxjfleixing = result.getDataInfo();
                                System.out.println("resultlist_zxjfleixing=======有数据==========获取到筛选类型=======>" + resultlist_zxjfleixing);
                                // The rows are handed to handler_aunt_info rather than bound here.
                                // Its JIAOFEILIEBIAO branch builds the adapter.
                                handler_aunt_info.sendEmptyMessage(JIAOFEILIEBIAO);
                            }
                        });
                    }
                } catch (IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkUtil.showNetworkErrorToast(zaiXianJiaoFei_Activity);
                            ProcessListDialogUtils.closeProgressDilog();
                        }
                    });
                    System.out.println("获取买家列表====网络异常--====》");
                }
            }
        });
        thread.start();
    }

    /**
     * Builds the business payload for one request kind and then wraps it in the protocol envelope.
     * For XIADANXINXI it depends on name from the last click and on session from onResume. The
     * amount is always sent as 0, and yonghu_id is added only when the customer ID is non-empty.
     * Any other number gives an empty payload, which is still wrapped.
     */
    private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        switch (number) {
            case JIAOFEILIEBIAO:
                System.out.println("＝＝传参＝获取在线缴费类型");
                dataMap.put("leixing", "在线缴费");
                break;
            case XIADANXINXI:
                System.out.println("＝＝传参＝获取下单信息====>");
                dataMap.put("mingcheng", name);
                System.out.println("传参===名称===>" + name);
                dataMap.put("zhifujine", 0);
                System.out.println("传参===面值==默认传0=>");
                dataMap.put("xiadanlaiyuan", "示例应用安卓");
                if (!Util.isEmpty(session.getUserCustomer().getId())) {
                    dataMap.put("yonghu_id", session.getUserCustomer().getId());
                    System.out.println("传参===用户id====>" + session.getUserCustomer().getId());
                }
                break;
            default:
                break;
        }
        return mkQueryStringMap(dataMap);
    }

    /**
     * Fills a ReqProtocol with fixed protocol fields and the device ID from TelephonyManager. Each
     * call gets a fresh UUID request ID and the current time in milliseconds. The payload is sent
     * as a JSON string in the data field.
     */
    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");
        TelephonyManager tm = (TelephonyManager) zaiXianJiaoFei_Activity.getSystemService(Context.TELEPHONY_SERVICE);
        String strIMEI = tm.getDeviceId();
        reqProtocol.setClientId(strIMEI);
        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime((new Date()).getTime());
        if (dataMap != null) {
            String data = null;
            try {
                // If serialization fails, the error is only logged. data stays null and is still
                // set on the request.
                data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("demoapp", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }
        return reqProtocol.toRequestMap();
    }

    //处理缴费列表和下单信息
    private Handler handler_aunt_info = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JIAOFEILIEBIAO:
                    // If the list load failed, this branch does nothing.
                    if (resultlist_zxjfleixing != null) {
                        System.out.println("case:1=======不为空====>");
                        zxjf_adapter = new ZaiXianJiaoFei_ListViewAdapter(zaiXianJiaoFei_Activity, resultlist_zxjfleixing);
                        zxjf_listview.setAdapter(zxjf_adapter);
                    }
                    break;
                //根据返回数据指引到相应的缴费页面
                case XIADANXINXI:
                    System.out.println("case2:=============>");
                    // This local name shadows the field. It comes from the order response, not
                    // from the tapped row.
                    String name = (String) map.get("MINGCHENG");
                    System.out.println("名称：==========》" + name);
                    String id = "";
                    String id1 = "";
                    //先进行是否为空判断在穿参值
                    if (map != null)
                        if (map.get("ID") != null)
                            id = map.get("ID").toString();
                    if (id != null) {
                        // Numbers parsed from JSON arrive as Double, so the ID's text includes a
                        // fraction. For example, 12345.0 becomes "12345.0", and splitting on the
                        // dot keeps "12345" as the order id.
                        id1 = id.split("[.]")[0];
                    }
                    System.out.println("id====XIADANXINXI:==》" + id1);
                    //double转string  再去除.0
                    Double doubleyue = (Double) map.get("YUE");
                    // The cast truncates toward zero, so a balance of 250.75 is sent as "250".
                    int intyue = (int) doubleyue.doubleValue();
                    String yue = String.valueOf(intyue);
                    System.out.println("yue=====余额===>" + yue);

                    System.out.println("strid=========>" + strid);
                    String sf_yhq = (String) map.get("SHIFOU_YOUHUIQUAN");
                    System.out.println("是否优惠券==??==>" + sf_yhq);
                    //判断跳转页面
                    if (name != null && id1 != null && strid.equals("161")) {
                        //平台服务费
                        Intent ptfwf_Intent = new Intent(zaiXianJiaoFei_Activity, SaoMiaoZhiFuActivity.class);
                        ptfwf_Intent.putExtra("type", name);
                        ptfwf_Intent.putExtra("ddhid", id1);
                        ptfwf_Intent.putExtra("yue", yue);
                        //判断是哪个页面下单 平台服务费
                        ptfwf_Intent.putExtra("pingtaifuwufei", "pingtaifuwufei");
                        //是否有优惠券跳转
                        if (sf_yhq.equals("是")) {
                            System.out.println("可以用优惠券支付===========》");
                            ptfwf_Intent.putExtra("shifouyhqzhifu_yes", sf_yhq);
                        } else if (sf_yhq.equals("否")) {
                            System.out.println("不可以用优惠券支付===========》");
                            ptfwf_Intent.putExtra("shifouyhqzhifu_no", sf_yhq);
                        }
                        startActivity(ptfwf_Intent);
                    } else if (name != null && id1 != null && strid.equals("163")) {
                        //雇主预付保姆工资
                        Intent yfbmgz_Intent = new Intent(zaiXianJiaoFei_Activity, SaoMiaoZhiFuActivity.class);
                        yfbmgz_Intent.putExtra("type", name);
                        yfbmgz_Intent.putExtra("ddhid", id1);
                        yfbmgz_Intent.putExtra("yue", yue);
                        //判断哪个页面下单 雇主预付保姆工资
                        yfbmgz_Intent.putExtra("yufubaomugongzi", "yufubaomugongzi");
                        if (sf_yhq.equals("是")) {
                            System.out.println("可以用优惠券支付===========》");
                            yfbmgz_Intent.putExtra("shifouyhqzhifu_yes", sf_yhq);
                        } else if (sf_yhq.equals("否")) {
                            System.out.println("不可以用优惠券支付===========》");
                            yfbmgz_Intent.putExtra("shifouyhqzhifu_no", sf_yhq);
                        }
                        startActivity(yfbmgz_Intent);
                    }
                    break;
            }
        }
    };

    //在主线程执行
    public void runInMainThread(Runnable r) {
        // Posts to the main-thread handler. A worker thread can call this to touch views.
        handler.post(r);
    }

    //网络异常
    public void showNetworkErrorToast() {
        runInMainThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(zaiXianJiaoFei_Activity,
                        getString(R.string.app_net_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                TextView v = new TextView(getApplicationContext());
                v.setText(getString(R.string.app_net_error));
                v.setTextColor(zaiXianJiaoFei_Activity.getResources().getColor(
                        R.color.app_dark_background));
                toast.setView(v);
                toast.show();
                ProcessListDialogUtils.closeProgressDilog();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the title-bar back area is registered with this listener, so the switch has one
        // case.
        switch (v.getId()) {

            //返回按钮
            case R.id.all_tab_title_back_layout:
                zaiXianJiaoFei_Activity.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        System.out.println("position=========>" + position);
        // The position indexes straight into the rows bound to the adapter.
        Map<String, Object> map = resultlist_zxjfleixing.get(position);
        //得到id
        Double doubleid = (Double) map.get("ID");
        System.out.println("doubleid=======>" + doubleid);
        // The ID arrives as a Double, such as 161.0. The cast gives 161, and strid becomes "161"
        // for the string comparisons below.
        int intid = (int) doubleid.doubleValue();
        System.out.println("intid=========>" + intid);
        strid = String.valueOf(intid);
        System.out.println("strid=======>" + strid);

        name = (String) map.get("MINGCHENG");
        System.out.println("name=======>" + name);
        String sf_yuezhifu = (String) map.get("SHIFOU_YUEZHIFU");
        System.out.println("是否余额支付=====>" + sf_yuezhifu);

        //根据id进行相应的支付方式跳转 平台服务费
        if (strid.equals("161")) {
            // The rows for 161, 163 and 162 all require a session with a non-null customer ID.
            // Without one, RegActivity opens instead.
            if ((session != null) && (session.getUserCustomer() != null) && (session.getUserCustomer().getId() != null)) {
                loadXinXi();
            } else {
                System.out.println("去登陆====》");
                Intent intent = new Intent(zaiXianJiaoFei_Activity, RegActivity.class);
                zaiXianJiaoFei_Activity.startActivity(intent);
            }
            //预付保姆工资
        } else if (strid.equals("163")) {
            if ((session != null) && (session.getUserCustomer() != null) && (session.getUserCustomer().getId() != null)) {
                loadXinXi();
            } else {
                System.out.println("去登陆====》");
                Intent intent = new Intent(zaiXianJiaoFei_Activity, RegActivity.class);
                zaiXianJiaoFei_Activity.startActivity(intent);
            }
            //保险
        } else if (strid.equals("162")) {
            if ((session != null) && (session.getUserCustomer() != null) && (session.getUserCustomer().getId() != null)) {
                Intent baoxian_intent = new Intent(zaiXianJiaoFei_Activity, BaoXian_Activity.class);
                baoxian_intent.putExtra("baoxianactivity", "baoxianactivity");
                zaiXianJiaoFei_Activity.startActivity(baoxian_intent);
            } else {
                System.out.println("去登陆====》");
                Intent intent = new Intent(zaiXianJiaoFei_Activity, RegActivity.class);
                zaiXianJiaoFei_Activity.startActivity(intent);
            }
            //发工资
        } else if (strid.equals("2")) {
            // The row for "2" opens the wage dialog with no login check. A row with any other ID
            // does nothing.
            ShowFaGongZiAlertDialog();
        }
    }

    //缴费页面下单
    private void loadXinXi() {
        // No progress dialog is shown for this request. The flow only continues when the status is
        // 1 and the data list is non-null; any other outcome is silent apart from logging.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RespProtocol respProtocol = JsonLoader
                            .postJsonLoader("http://www.appservice.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhixiadan",
                                    mkSearchEmployerQueryStringMap(XIADANXINXI), zaiXianJiaoFei_Activity)
                            .transform(RespTransformer.getInstance());
                    System.out.println("respProtocol===loadXinXi===>" + respProtocol.toString());
                    if (respProtocol.getStatus() == 1) {
                        System.out.println("status==1========成功===》");
                        if (respProtocol.getDataResult().getDataInfo() != null) {
                            // Only the first record is used. It is stored in the shared field for
                            // the handler to read.
                            map = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
                            System.out.println("map======??=====>" + map.toString());
                            //转到界面
                            handler_aunt_info.sendEmptyMessage(XIADANXINXI);
                        }
                    }
                } catch (Exception e) {
                    Log.e("demoapp", "request appointment service error!", e);
                }
            }
        });
        thread.start();
    }

    //底部发工资提示框
    private Dialog fgz_Dialog;
    private Button btn_bh, btn_ewm, btn_quxiao;

    private void ShowFaGongZiAlertDialog() {
        // The dialog's content view is set on its window after show(). Done in this order, the
        // custom layout replaces the one the dialog shows by default.
        fgz_Dialog = new AlertDialog.Builder(zaiXianJiaoFei_Activity).create();
        fgz_Dialog.show();
        Window window = fgz_Dialog.getWindow();
        //点击空白处可消失设置
        fgz_Dialog.setCanceledOnTouchOutside(true);
        //设置弹出框样式
        window.setContentView(R.layout.zaixianjiaofei_fagongzi_dialog);

        // These lookups find the buttons only because the custom layout was set on the window just
        // above.
        btn_bh = (Button) fgz_Dialog.findViewById(R.id.btn_zxjf_fgz_bh);
        btn_ewm = (Button) fgz_Dialog.findViewById(R.id.btn_zxjf_fgz_ewm);
        btn_quxiao = (Button) fgz_Dialog.findViewById(R.id.btn_zxjf_fgz_quxiao);
        // 根据编号输入
        btn_bh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each button closes the dialog before acting, so it does not stay on screen
                // behind the next activity.
                dismissFaGongZiDialogMethod();
                Intent bianhaoIntent = new Intent(zaiXianJiaoFei_Activity, SearchBianHaoActivity.class);
                startActivity(bianhaoIntent);
            }
        });

        //二维码
        btn_ewm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFaGongZiDialogMethod();
                //二维码扫一扫
                Intent ewmzfIntent = new Intent(zaiXianJiaoFei_Activity, CaptureActivity.class);
                // The extra is passed to CaptureActivity so it can tell where the scan was started
                // from.
                ewmzfIntent.putExtra("mydatactivity", "mydatactivity");
                startActivity(ewmzfIntent);
            }
        });

        //取消
        btn_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFaGongZiDialogMethod();

            }
        });
    }

    // 关闭底部发工资弹出框
    private void dismissFaGongZiDialogMethod() {
        // The dialog field is null until the wage row is first tapped, and a dialog that was
        // already dismissed is skipped.
        if (fgz_Dialog != null && fgz_Dialog.isShowing()) {
            fgz_Dialog.dismiss();
        }
    }

    @Override
    public void onStatus(int statusCode, String responseBody) {

    }
}
