/*
 * Shows the signed-in customer's name and phone and two switchable, paginated lists, contracts and
 * appointments, all filled from three server endpoints. onResume resets paging and, when the
 * session has a user id, starts three worker threads: profile, appointments and contracts. Each
 * thread builds its request through mkSearchEmployerQueryStringMap and mkQueryStringMap, then
 * posts its outcome back through runInMainThread. Those main-thread runnables clear or append to
 * the shared backing lists and call update_adapter to advance paging. They also send numbered
 * messages to handler_aunt_info, which toggles the empty-state views and pull-to-refresh.
 * refulsh_more_num records the selected tab, and onRefresh, onLoadMore and the empty-state
 * messages all act on that tab.
 */
package com.fenteria.android.worker.func.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.MyData_AppointMent_ListViewAdapter;
import com.fenteria.android.worker.func.adapter.MyData_Compact_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessDialogUtils;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.func.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 我的  主页面
 */
public class MyDataActivity extends Activity implements XListView.IXListViewListener, HttpResponseListener, View.OnClickListener {
    /**
     * Always this activity; the worker-thread runnables use it for the context and for
     * runInMainThread.
     */
    private MyDataActivity mydataactivity;
    private TextView my_data_name;
    private TextView my_data_phone;
    private RelativeLayout all_tab_title_back_layout;
    private TextView title_text;
    /**
     * img_zwsu and tv_zwsu form the contracts empty-state view, and the pair ending in 2 forms the
     * appointments one; changelayout hides all four.
     */
    private ImageView img_zwsu, img_zwsu2;
    private TextView tv_zwsu, tv_zwsu2;
    private RelativeLayout my_data_compact_layout;
    private RelativeLayout my_data_my_appoint_layout;

    /**
     * The visible arrow marks the selected tab; onResume, onClick and messages 2 and 4 set it.
     */
    private ImageView my_data_compact_layout_sanjiaoimg, my_data_my_appoint_layout_sanjiaoimg;//三角形图片
    private XListView my_data_compact_listview, my_data_my_appoint_listview;
    /**
     * Both adapters are built once in initui around allappointment_list and allcompact_list.
     */
    private MyData_AppointMent_ListViewAdapter app_adapter;
    private MyData_Compact_ListViewAdapter compact_adapter;

    /**
     * Built in the constructor, which runs on the main thread, so it handles messages on the main
     * looper. What codes 1 to 5 drive the profile text and the empty-state views.
     */
    private Handler handler_aunt_info;
    /**
     * Created in onCreate. runInMainThread posts to it, so no load may start before onCreate has
     * run.
     */
    private Handler handler;
    /**
     * Latest responses for contracts (result1) and appointments (result2). They are written on
     * worker threads and read later on the main thread by the handler and onClick. Each is null
     * until its first response arrives.
     */
    private QueryResult<Map<String, Object>> result1, result2;

    /**
     * First row of the profile response; set right before message 1 is sent, and message 1 reads
     * it.
     */
    private Map<String, Object> my_data_info;

    private Session session;
    /**
     * Request kinds passed to mkSearchEmployerQueryStringMap; the values match the cases of its
     * switch.
     */
    private final int my_compact = 1;//我的合同
    private final int my_appoint = 2;//我的预约
    private final int info = 3;//我的信息

    /**
     * Each holds the page index for its list. onResume and onRefresh replace it with a default
     * condition, and update_adapter advances it after a full page.
     */
    private QueryCondition my_compact_queryCondition;//我的合同queryCondition
    private QueryCondition my_appoint_queryCondition;//我的预约queryCondition

    /**
     * Backing rows for the two lists; they are only changed on the main thread, in onResume and in
     * the posted runnables.
     */
    private List<Map<String, Object>> allcompact_list = new ArrayList<Map<String, Object>>(); //我的合同集合
    private List<Map<String, Object>> allappointment_list = new ArrayList<>();  //预约集合
    /**
     * loading_compact decides whether load_my_compact shows the progress dialog. Both flags are
     * set to true on resume and after an empty first page, and to false once rows arrive.
     */
    private boolean loading_compact = true, loading_appoint = true;
    /**
     * It keeps its value across onResume. It also decides which list onRefresh and onLoadMore
     * reload and whether messages 2 and 4 switch the visible tab.
     */
    private int refulsh_more_num = 1;//下拉还是加载,全局变量控制//1为 我的合同 2为我的预约
    private LinearLayout framelayouht, framelayoutyy;
    /**
     * Page index of the last load-more request per list. onLoadMore fetches only when the query's
     * index has moved above it. Example: after a full first page nextPage moves the index above 0,
     * so one request goes out and compact_currentPage takes that index. A second gesture before
     * another full page finds the two equal and only stops the footer.
     */
    private int compact_currentPage = 0;
    private int app_currentPage = 0;

    /**
     * Time of the last back press in ms. It starts at 0, so the first press is always more than
     * 2000 ms later.
     */
    long exitTime =0;

    /**
     * Only builds the message handler. The views it touches are assigned in initui, so no message
     * may be handled before onCreate.
     */
    @SuppressLint("HandlerLeak")
    public MyDataActivity() {
        handler_aunt_info = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1://信息
                        //my_data_phone
                        String lianxirenshouji = null;
                        // The phone number may arrive as a string or as a JSON number parsed to
                        // Double. DecimalFormat("0") prints the Double with no fraction or
                        // exponent, so 12345.0 becomes "12345". Any other type leaves
                        // lianxirenshouji null.
                        if (my_data_info.get("SHOUJIHAO") instanceof String) {
                            lianxirenshouji = (String) my_data_info.get("SHOUJIHAO");
                        } else if (my_data_info.get("SHOUJIHAO") instanceof Double) {
                            lianxirenshouji = (new DecimalFormat("0")).format(my_data_info.get("SHOUJIHAO"));
                        }
                        my_data_phone.setText(lianxirenshouji);
                        // The name is cast directly, so a non-string XINGMING value throws a
                        // ClassCastException.
                        String name = (String) my_data_info.get("XINGMING");
                        my_data_name.setText(name);
                        Log.e("case1", "case1");

                        break;

                    case 2://没有我的合同
                        // Only a page count of zero counts as empty. The tab switch to contracts
                        // happens only while that tab is selected, but pull-to-refresh on the
                        // contract list is turned off either way.
                        if (result1.getPageInfo().getPageCount() == 0) {
                            if (refulsh_more_num == 1) {
                                img_zwsu.setVisibility(View.VISIBLE);
                                tv_zwsu.setVisibility(View.VISIBLE);
                                img_zwsu2.setVisibility(View.GONE);
                                tv_zwsu2.setVisibility(View.GONE);
                                my_data_compact_layout_sanjiaoimg.setVisibility(View.VISIBLE);
                                my_data_my_appoint_layout_sanjiaoimg.setVisibility(View.INVISIBLE);
                                my_data_my_appoint_listview.setVisibility(View.GONE);
                            }
                            my_data_compact_listview.setPullRefreshEnable(false);
                            Log.e("case2", "case2");

                        }
                        break;

                    // Rows arrived for contracts: hide the empty view and re-enable
                    // pull-to-refresh, which an earlier empty result or network error may have
                    // turned off.
                    case 3:
                        if (result1 != null) {
                            if (result1.getPageInfo().getPageCount() > 0) {
                                img_zwsu.setVisibility(View.GONE);
                                tv_zwsu.setVisibility(View.GONE);
                                my_data_compact_listview.setPullRefreshEnable(true);
                                Log.e("case3", "case3");

                            }
                        }
                        break;
                    case 4://没有我的预约
                        // Mirrors message 2 for appointments, switching tabs only while
                        // refulsh_more_num is 2.
                        if (result2.getPageInfo().getPageCount() == 0) {
                            if (refulsh_more_num == 2) {
                                img_zwsu2.setVisibility(View.VISIBLE);
                                tv_zwsu2.setVisibility(View.VISIBLE);
                                img_zwsu.setVisibility(View.GONE);
                                tv_zwsu.setVisibility(View.GONE);
                                my_data_my_appoint_layout_sanjiaoimg.setVisibility(View.VISIBLE);
                                my_data_compact_layout_sanjiaoimg.setVisibility(View.INVISIBLE);
                                my_data_compact_listview.setVisibility(View.GONE);
                            }
                            my_data_my_appoint_listview.setPullRefreshEnable(false);
                            Log.e("case4", "case4");

                        }
                        break;

                    case 5:
                        // Mirrors message 3 for appointments.
                        if (result2 != null) {
                            if (result2.getPageInfo().getPageCount() > 0) {
                                img_zwsu2.setVisibility(View.GONE);
                                tv_zwsu2.setVisibility(View.GONE);
                                my_data_my_appoint_listview.setPullRefreshEnable(true);
                                Log.e("case5", "case5");

                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydata);
        PushAgent.getInstance(this).onAppStart();
        // Views must be bound before anything touches them.
        initui();
        // Must exist before onResume, whose loads post back through runInMainThread.
        handler = new Handler();
        session = Baomu51ApplicationCustomer.getInstance().getSession();
        Log.e("onCreate", "onCreate");
    }


    /**
     * 初始化UI
     */
    private void initui() {
        // Set first, because later lines and every worker-thread runnable go through it.
        mydataactivity = this;
        all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
        all_tab_title_back_layout.setVisibility(View.GONE);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(mydataactivity.getResources().getString(R.string.mydata_my_title));
        img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
        tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
        img_zwsu2 = (ImageView) findViewById(R.id.img_zwsu2);
        tv_zwsu2 = (TextView) findViewById(R.id.tv_zwsu2);
        framelayouht = (LinearLayout) findViewById(R.id.frame_layout_ht);
        framelayoutyy = (LinearLayout) findViewById(R.id.frame_layout_yy);
        my_data_name = (TextView) findViewById(R.id.my_data_name);
        my_data_phone = (TextView) findViewById(R.id.my_data_phone);
        my_data_compact_layout = (RelativeLayout) findViewById(R.id.my_data_compact_layout);
        my_data_my_appoint_layout = (RelativeLayout) findViewById(R.id.my_data_my_appoint_layout);
        my_data_compact_layout_sanjiaoimg = (ImageView) findViewById(R.id.my_data_compact_layout_sanjiaoimg);
        my_data_my_appoint_layout_sanjiaoimg = (ImageView) findViewById(R.id.my_data_my_appoint_layout_sanjiaoimg);
        my_data_compact_listview = (XListView) findViewById(R.id.my_data_compact_listview);
        my_data_my_appoint_listview = (XListView) findViewById(R.id.my_data_my_appoint_listview);
        my_data_compact_listview.setHeaderDividersEnabled(false);
        my_data_compact_listview.setFooterDividersEnabled(false);
        // Load-more starts off on both lists; update_adapter turns it on only after a full page of
        // 10 rows.
        my_data_compact_listview.setPullLoadEnable(false);
        my_data_compact_listview.setPullRefreshEnable(true);
        // One listener serves both lists, so onRefresh and onLoadMore tell them apart only by
        // refulsh_more_num.
        my_data_compact_listview.setXListViewListener(this);
        my_data_my_appoint_listview.setHeaderDividersEnabled(false);
        my_data_my_appoint_listview.setFooterDividersEnabled(false);
        my_data_my_appoint_listview.setPullLoadEnable(false);
        my_data_my_appoint_listview.setPullRefreshEnable(true);
        my_data_my_appoint_listview.setXListViewListener(this);
        my_data_compact_layout.setOnClickListener(this);
        my_data_my_appoint_layout.setOnClickListener(this);
        app_adapter = new MyData_AppointMent_ListViewAdapter(mydataactivity, allappointment_list);
        my_data_my_appoint_listview.setAdapter(app_adapter);
        compact_adapter = new MyData_Compact_ListViewAdapter(mydataactivity, allcompact_list);
        my_data_compact_listview.setAdapter(compact_adapter);
    }

    protected void onResume() {
        super.onResume();
        //全局变量if语句，刷新，下拉识别
        if (refulsh_more_num == 1) {
            my_data_compact_layout_sanjiaoimg.setVisibility(View.VISIBLE);
            my_data_my_appoint_layout_sanjiaoimg.setVisibility(View.INVISIBLE);
        } else if (refulsh_more_num == 2) {
            my_data_my_appoint_layout_sanjiaoimg.setVisibility(View.VISIBLE);
            my_data_compact_layout_sanjiaoimg.setVisibility(View.INVISIBLE);
        }

        // Both lists restart paging on every resume.
        compact_currentPage = 0;
        app_currentPage = 0;
        compact_currentPage = 0;
        my_data_compact_listview.setPullLoadEnable(false);
        my_data_my_appoint_listview.setPullLoadEnable(false);
        MobclickAgent.onResume(this);
        session = Baomu51ApplicationCustomer.getInstance().getSession();
        // Every request body needs the user id, so without one nothing is fetched and the lists
        // keep their old rows.
        if ( null!= session && session.getUserCustomer() != null && session.getUserCustomer().getId()!=null) {
            load_my_info();
            // Fresh default conditions restart paging, so the responses below are handled as first
            // pages and replace the rows.
            my_compact_queryCondition = QueryCondition.makeDefaultQueryCondition();
            my_appoint_queryCondition = QueryCondition.makeDefaultQueryCondition();
            loading_compact = true; //加载状态为true
            loading_appoint = true;
            allcompact_list.clear();
            allappointment_list.clear();
            app_adapter.clear(allappointment_list);
            // Appointments start before contracts, and the three loads then run in parallel on
            // their own threads.
            load_my_appoint();
            load_my_compact();
            // Shows the session profile at once. Message 1 later overwrites it with the server
            // values; its runnable is queued on the main thread, so it cannot run before onResume
            // returns.
            my_data_name.setText(session.getUserCustomer().getProfile().getName());
            my_data_phone.setText(session.getUserCustomer().getProfile().getShoujihao());
            Log.e("onResume", "onResume");

        }

    }


    public void showNetworkErrorToast() {
        // Called from worker threads on IOException, so all view work is posted.
        runInMainThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(mydataactivity,
                        getString(R.string.app_net_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                // A plain TextView replaces the toast's default view and shows the message in the
                // app_dark_background color.
                TextView tv = new TextView(getApplicationContext());
                tv.setText(getString(R.string.app_net_error));
                tv.setTextColor(mydataactivity.getResources().getColor(
                        R.color.app_dark_background));
                toast.setView(tv);
                toast.show();
                ProcessDialogUtils.closeProgressDilog();
                // Turns off pull-to-refresh on both lists; after initui, only messages 3 and 5
                // turn it back on.
                my_data_compact_listview.setPullRefreshEnable(false);
                my_data_my_appoint_listview.setPullRefreshEnable(false);
            }
        });
    }

    /**
     * Builds the JSON body for one request kind. Kinds 1 and 2 send the query's page index (0 when
     * Util.isEmpty rejects it), a fixed page size of 10, the user id as id and an empty zhuangtai.
     * Kind 3 sends only the user id as yonghuid, and any other number sends an empty map. The
     * session user must be present, which onResume checks.
     */
    private Map<String, String> mkSearchEmployerQueryStringMap(int number) {

        Map<String, Object> dataMap = new HashMap<String, Object>();
        switch (number) {
            case 1://我的合同
                if (!Util.isEmpty(my_compact_queryCondition.getPageInfo().getPageIndex())) {
                    dataMap.put("currentPage", my_compact_queryCondition.getPageInfo().getPageIndex());
                    dataMap.put("pageSize", 10);
                } else {
                    dataMap.put("currentPage", 0);
                    dataMap.put("pageSize", 10);
                }
                dataMap.put("id", session.getUserCustomer().getId());
                dataMap.put("zhuangtai", "");
                break;
            case 2:
                if (!Util.isEmpty(my_appoint_queryCondition.getPageInfo().getPageIndex())) {
                    dataMap.put("currentPage", my_appoint_queryCondition.getPageInfo().getPageIndex());
                    dataMap.put("pageSize", 10);
                } else {
                    dataMap.put("currentPage", 0);
                    dataMap.put("pageSize", 10);
                }
                dataMap.put("zhuangtai", "");
                dataMap.put("id", session.getUserCustomer().getId());
                break;
            case 3:
                dataMap.put("yonghuid", session.getUserCustomer().getId());
                break;
            default:
                break;
        }
        return mkQueryStringMap(dataMap);
    }

    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        // Wraps the body in a ReqProtocol envelope with fixed version, sign, data type, token and
        // API key values.
        ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");
        TelephonyManager tm = (TelephonyManager) mydataactivity.getSystemService(Context.TELEPHONY_SERVICE);
        // The device id from TelephonyManager becomes the client id.
        String clientId = tm.getDeviceId();
        reqProtocol.setClientId(clientId);
        reqProtocol.setApiKey("1");
        // A random UUID and the current time in ms identify each request.
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime((new Date()).getTime());
        // A null dataMap sets no data field. A serialization IOException is logged, and the null
        // data is still set.
        if (dataMap != null) {
            String data = null;
            try {
                data = SingletonHolder.OBJECT_MAPPER
                        .writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("worker", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }
        return reqProtocol.toRequestMap();
    }

    public void runInMainThread(Runnable runnable) {

        // Queues the runnable on the main-thread handler, so the runnable runs after the code now
        // on the main thread finishes.
        handler.post(runnable);
    }

    /**
     * 我的合同
     */
    private synchronized void load_my_compact() {
        // synchronized covers only creating and starting the thread; the request itself runs on
        // the new thread without the lock.
        if (loading_compact) {
            ProcessDialogUtils.showProcessDialog(mydataactivity);
        }
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String url = "http://www.service-host.example/wcfyonghu/appdatacustomer.svc/mycontract";
                Map<String, String> map = mkSearchEmployerQueryStringMap(my_compact);
                try {
                    // Blocks on the network on this worker thread. result1 is a shared field, so
                    // the runnables below read whatever response is stored when they run.
                    result1 = JsonLoader.getLoader(url, map, mydataactivity).transform(QueryResultTransformer.getInstance());
                    // An empty result acts only on the first page: it flags the next load to show
                    // the dialog, shows the empty state through message 2 and drops the old rows.
                    // An empty later page changes nothing here.
                    if (result1.getDataInfo() == null || result1.getDataInfo().isEmpty()) {
                        mydataactivity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (my_compact_queryCondition.getPageInfo().getPageIndex() == 0) {
                                    loading_compact = true;
                                    ProcessDialogUtils.closeProgressDilog();
                                    handler_aunt_info.sendEmptyMessage(2);
                                    if (allcompact_list.size() > 0 && allcompact_list != null) {
                                        allcompact_list.clear(); //清除第一页
                                    }
                                }

                            }
                        });
                    } else {
                        mydataactivity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_compact = false;
                                List<Map<String, Object>> list = result1.getDataInfo();
                                PageInfo pageInfo = my_compact_queryCondition.getPageInfo();
                                // A first-page response replaces the rows instead of appending, so
                                // a refresh does not duplicate them.
                                if (pageInfo.getPageIndex() == 0 && allcompact_list.size() > 0 && allcompact_list != null) {
                                    allcompact_list.clear(); //清除第一页
                                }
                                ProcessDialogUtils.closeProgressDilog();
                                // Message 3 hides the empty view before update_adapter shows the
                                // rows.
                                handler_aunt_info.sendEmptyMessage(3);
                                update_adapter(1, list);
                            }
                        });
                    }
                } catch (IOException e) {
                    showNetworkErrorToast();
                }
            }
        });
        thread.start();
    }

    /**
     * 将服务器返回的数据更新到列表
     *
     * @param set 1为我的合同 2为我的预约
     */
    private void update_adapter(int set, List<Map<String, Object>> list) {
        // Appends the new rows to the matching backing list. On page 0 it also gives the whole
        // list to the adapter and stops the refresh header; later pages only notify.
        switch (set) {
            case 1:   //我的合同
                if (list != null && list.size() > 0) {
                    allcompact_list.addAll(list);
                    if (my_compact_queryCondition.getPageInfo().getPageIndex() == 0) {//刷新
                        compact_adapter.notifyDataSetChanged();
                        compact_adapter.update(allcompact_list);
                        myOnLoad(1);
                    } else {//加载更多
                        compact_adapter.notifyDataSetChanged();
                    }
                    // A full page of 10 means more may follow. Example: 10 rows turns load-more on
                    // and calls nextPage; a later reply of 4 rows turns it off and leaves the
                    // index unchanged.
                    if (list.size() < 10) {
                        my_data_compact_listview.setPullLoadEnable(false);
                    } else {
                        my_data_compact_listview.setPullLoadEnable(true);
                        my_compact_queryCondition.getPageInfo().nextPage();
                    }
                } else {
                    // A null or empty list ends paging and stops the header and footer animations.
                    my_data_compact_listview.setPullLoadEnable(false);
                    myOnLoad(1);
                }
                break;
            case 2:    //我的预约
                // Same steps for appointments, with app_adapter, the appointment list and its
                // query condition.
                if (list != null && list.size() > 0) {
                    allappointment_list.addAll(list);
                    if (my_appoint_queryCondition.getPageInfo().getPageIndex() == 0) {//刷新
                        app_adapter.notifyDataSetChanged();
                        app_adapter.update(allappointment_list);
                        myOnLoad(2);
                    } else {//加载更多
                        app_adapter.notifyDataSetChanged();
                    }
                    if (list.size() < 10) {
                        my_data_my_appoint_listview.setPullLoadEnable(false);
                    } else {
                        my_data_my_appoint_listview.setPullLoadEnable(true);
                        my_appoint_queryCondition.getPageInfo().nextPage();
                    }
                } else {
                    my_data_my_appoint_listview.setPullLoadEnable(false);
                    myOnLoad(2);

                }
                break;
            default:
                break;
        }
    }

    /* 停止刷新和加载 */
    private void myOnLoad(int set) {
        // reset the footer xlistview
        switch (set) {
            // Stops both the refresh and the load-more animation, whichever is running, then
            // stamps the header with the current time formatted as time only.
            case 1:
                my_data_compact_listview.stopRefresh();
                my_data_compact_listview.stopLoadMore();
                // set refresh time
                String time = DateUtils.formatDateTime(mydataactivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
                my_data_compact_listview.setRefreshTime(time);
                break;
            case 2:
                my_data_my_appoint_listview.stopRefresh();
                my_data_my_appoint_listview.stopLoadMore();
                // set refresh time
                String time1 = DateUtils.formatDateTime(mydataactivity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
                my_data_my_appoint_listview.setRefreshTime(time1);
                break;
            default:
                break;
        }

    }

    /**
     * 我的预约
     */
    private synchronized void load_my_appoint() {
        // Same flow as load_my_compact, using result2, message 4 for an empty first page and
        // message 5 for rows. Unlike load_my_compact, it neither shows nor closes the progress
        // dialog.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String url = "http://www.service-host.example/wcfyonghu/appdatacustomer.svc/myreservation";
                Map<String, String> map = mkSearchEmployerQueryStringMap(my_appoint);
                try {
                    result2 = JsonLoader.getLoader(url, map, mydataactivity).transform(QueryResultTransformer.getInstance());
                    if (result2.getDataInfo() == null || result2.getDataInfo().isEmpty()) {
                        mydataactivity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (my_appoint_queryCondition.getPageInfo().getPageIndex() == 0) {
                                    loading_appoint = true;
                                    if (allappointment_list.size() > 0 && allappointment_list != null) {
                                        allappointment_list.clear(); //清除第一页
                                    }
                                    handler_aunt_info.sendEmptyMessage(4);
                                }

                            }
                        });
                    } else {
                        mydataactivity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loading_appoint = false;
                                List<Map<String, Object>> list = result2.getDataInfo();
                                PageInfo pageInfo = my_appoint_queryCondition.getPageInfo();
                                if (pageInfo.getPageIndex() == 0 && allappointment_list.size() > 0 && allappointment_list != null) {
                                    allappointment_list.clear(); //清除第一页
                                }
                                handler_aunt_info.sendEmptyMessage(5);
                                update_adapter(2, list);
                            }
                        });
                    }
                } catch (IOException e) {
                    showNetworkErrorToast();
                }
            }
        });
        thread.start();
    }


    @Override
    public void onClick(View v) {
        // Sets the selection first so refresh, load-more and messages follow it. Then it hides
        // everything and shows only the chosen list and arrow.
        switch (v.getId()) {
            case R.id.my_data_compact_layout://我的合同
                refulsh_more_num = 1;
                sanjiao();
                changelayout();
                my_data_compact_layout_sanjiaoimg.setVisibility(View.VISIBLE);
                my_data_compact_listview.setVisibility(View.VISIBLE);
                // The empty state comes from the last response. With no response yet (null),
                // neither placeholder is shown.
                if (result1 != null) {
                    if (result1.getPageInfo().getPageCount() == 0) {
                        img_zwsu.setVisibility(View.VISIBLE);
                        tv_zwsu.setVisibility(View.VISIBLE);
                        // An empty list is not offered pull-to-refresh.
                        my_data_compact_listview.setPullRefreshEnable(false);


                    } else if (result1.getPageInfo().getPageCount() > 0) {
                        img_zwsu.setVisibility(View.GONE);
                        tv_zwsu.setVisibility(View.GONE);

                    }
                }
                break;

            case R.id.my_data_my_appoint_layout://我的预约
                refulsh_more_num = 2;
                sanjiao();
                changelayout();
                my_data_my_appoint_layout_sanjiaoimg.setVisibility(View.VISIBLE);
                my_data_my_appoint_listview.setVisibility(View.VISIBLE);
                // Same checks for appointments, using result2 and the second placeholder pair.
                if (result2 != null) {
                    if (result2.getPageInfo().getPageCount() == 0) {
                        img_zwsu2.setVisibility(View.VISIBLE);
                        tv_zwsu2.setVisibility(View.VISIBLE);
                        my_data_my_appoint_listview.setPullRefreshEnable(false);

                    } else if (result2.getPageInfo().getPageCount() > 0) {
                        img_zwsu2.setVisibility(View.GONE);
                        tv_zwsu2.setVisibility(View.GONE);

                    }
                }
                break;
        }
    }

    /**
     * 隐藏三角形
     */
    private void sanjiao() {
        // Callers show the selected arrow again right after.
        my_data_compact_layout_sanjiaoimg.setVisibility(View.GONE);
        my_data_my_appoint_layout_sanjiaoimg.setVisibility(View.GONE);
    }

    /**
     * 隐藏图片和listview
     */
    private void changelayout() {
        // onClick always follows this by showing the selected list, so both tabs start blank.
        my_data_compact_listview.setVisibility(View.GONE);
        my_data_my_appoint_listview.setVisibility(View.GONE);
        img_zwsu.setVisibility(View.GONE);
        tv_zwsu.setVisibility(View.GONE);
        img_zwsu2.setVisibility(View.GONE);
        tv_zwsu2.setVisibility(View.GONE);
    }

    @Override
    public void onStatus(int statusCode, String body) {

    }

    @Override
    public void onRefresh() { //下拉刷新
        // Restarts paging for the selected list only, with a new default condition and a zeroed
        // counter. Load-more stays off until update_adapter sees a full page.
        switch (refulsh_more_num) {
            case 1://我的合同
                my_compact_queryCondition = QueryCondition.makeDefaultQueryCondition();
                compact_currentPage = 0;
                my_data_compact_listview.setPullLoadEnable(false);
                load_my_compact();
                break;
            case 2://我的预约
                my_appoint_queryCondition = QueryCondition.makeDefaultQueryCondition();
                app_currentPage = 0;
                my_data_my_appoint_listview.setPullLoadEnable(false);
                load_my_appoint();
                break;
        }
    }

    @Override
    public void onLoadMore() {  //加载更多
        switch (refulsh_more_num) {
            case 1://我的合同
                // Fetches only when the page index has moved past the last page requested;
                // otherwise it only stops the footer animation.
                if (compact_currentPage < my_compact_queryCondition.getPageInfo().getPageIndex()) {
                    compact_currentPage = my_compact_queryCondition.getPageInfo().getPageIndex();
                    load_my_compact();
                } else {
                    myOnLoad(1);
                }
                break;
            case 2://我的预约
                if (app_currentPage < my_appoint_queryCondition.getPageInfo().getPageIndex()) {
                    app_currentPage = my_appoint_queryCondition.getPageInfo().getPageIndex();
                    load_my_appoint();
                } else {
                    myOnLoad(2);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume call in onResume.
        MobclickAgent.onPause(this);
    }

    /**
     * 登陆人信息
     */
    private synchronized void load_my_info() {
        // The first row of a non-empty response becomes my_data_info, and message 1 fills in the
        // name and phone. An empty response changes nothing, so the session profile set in
        // onResume stays.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                String url = "http://www.service-host.example/wcfyonghu/appdatacustomer.svc/mycenter";
                Map<String, String> map = mkSearchEmployerQueryStringMap(info);
                try {
                    // Unlike result1 and result2, this response is a local final, so the runnable
                    // reads exactly this response.
                    final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(url, map, mydataactivity).transform(QueryResultTransformer.getInstance());
                    if (result.getDataInfo() == null || result.getDataInfo().isEmpty()) {
                        mydataactivity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else {
                        mydataactivity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                my_data_info = result.getDataInfo().get(0);
                                handler_aunt_info.sendEmptyMessage(1);
                            }
                        });
                    }
                } catch (IOException e) {
                    showNetworkErrorToast();
                }
            }
        });
        thread.start();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int keycode = event.getKeyCode();
        // Back needs two presses within 2000 ms; the first only shows a toast and records the
        // time. Example: a press at 5000 ms after one at 3500 ms differs by 1500, so the app
        // exits. After a 2500 ms gap the toast shows again instead.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(MyDataActivity.this,"在按一次退出程序",Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Finishes MainActivity through its static instance, then ends the process.
                MainActivity.instance.finish();
                System.exit(0);
            }
            // Returning true keeps the default back handling from also running.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
