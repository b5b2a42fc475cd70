/*
 * Shows the logged-in customer's records with status "待面试" as a paged, pull-to-refresh list, using
 * one background request per page. onCreate builds the views and, only when a session with a
 * customer id exists, starts the first load. LoadDaiMianShi sends the request off the main thread
 * and posts the outcome back through handler. The outcome goes into updateListView, which appends
 * rows and moves the page index forward. handler_aunt_info then toggles the empty-state image and
 * text. queryCondition's page index and currentPage together decide which page the next request
 * fetches and whether load-more may fire again.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Daimianshiayi_Adapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Daimianshiayi_Activity extends Activity implements
        XListView.IXListViewListener, HttpResponseListener, AdapterView.OnItemClickListener {
    /**
     * Assigned in onCreate and used as the Context by the click listeners, the adapter, the loader
     * and the toast, so it always refers to the most recently created instance.
     */
    public static Daimianshiayi_Activity daimianshiayi_Activity;
    private RelativeLayout all_tab_title_back_layout;
    private TextView title_text, title_left;
    private XListView DaimianshiayiListView;
    private Daimianshiayi_Adapter daimianshiayi_Adapter;
    private ImageView img_zwsu;
    private TextView tv_zwsu;
    private static final int QUERY_AUNT_INFO_FAILED = 2;// 查询数据为空
    private static final int QUERY_AUNT_INFO_SUCCESS = 3;
    /**
     * Controls whether LoadDaiMianShi shows the progress dialog; it becomes false once the first
     * response arrives, whether or not it has rows, so later refreshes and page loads run without
     * the dialog.
     */
    private boolean load = true;
    private Handler handler;
    private boolean isLoading = false;
    private boolean hasMore = true;
    private QueryCondition queryCondition;
    /**
     * Written by the worker thread and read by the runnables posted to the main thread and by
     * handler_aunt_info; it holds only the latest response and is not cleared on failure.
     */
    private QueryResult<Map<String, Object>> result;
    private List<Map<String, Object>> daimianshiayi_list = new ArrayList<Map<String, Object>>();
    /**
     * Page index most recently requested through onLoadMore; onRefresh resets it to 0, and
     * onLoadMore compares it with the query's page index so the same page is not requested twice.
     */
    private int currentPage = 0;
    private Session session;
    long exitTime = 0L;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daimianshiayi);
        PushAgent.getInstance(this).onAppStart();
        daimianshiayi_Activity = this;
        handler = new Handler();
        all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
        all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                daimianshiayi_Activity.finish();
            }
        });
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getString(R.string.daimianshiayi_title));

        img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
        img_zwsu.setVisibility(View.GONE);
        tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
        tv_zwsu.setVisibility(View.GONE);
        title_left = (TextView) findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        title_left.setText("面试历史");
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("跳转到面试历史=======>");
                //直接跳转到面试历史页面
                Intent intent=new Intent(daimianshiayi_Activity,MianShiLiShi_Activity.class);
                startActivity(intent);


            }
        });
        DaimianshiayiListView = (XListView) findViewById(R.id.daimianshi_listview);

        DaimianshiayiListView.setOnItemClickListener(this);
        DaimianshiayiListView.setHeaderDividersEnabled(false);
        DaimianshiayiListView.setFooterDividersEnabled(false);
        // Load-more stays off until updateListView receives a full page of 10 rows.
        DaimianshiayiListView.setPullLoadEnable(false);
        DaimianshiayiListView.setPullRefreshEnable(true);
        DaimianshiayiListView.setXListViewListener(this);
        daimianshiayi_Adapter = new Daimianshiayi_Adapter(daimianshiayi_Activity, daimianshiayi_list);
        DaimianshiayiListView.setAdapter(daimianshiayi_Adapter);

        currentPage = 0;
        DaimianshiayiListView.setPullLoadEnable(false);


        session = Baomu51ApplicationCustomer.getInstance().getSession();
        // Without a customer id, no query condition is made and nothing is loaded; onRefresh then
        // only stops the refresh indicator.
        if (session != null && session.getUserCustomer()!=null&&session.getUserCustomer().getId()!=null ) {
            queryCondition = QueryCondition.makeDefaultQueryCondition();
            queryCondition.resetPageInfo();
            load=true;
            LoadDaiMianShi();

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.e("onResume============>", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onRefresh() {
        // queryCondition is null only when onCreate found no logged-in customer, so there is
        // nothing to request.
        if (queryCondition == null) {
            myOnLoad();
            return;
        }
        // Refresh starts over at the first page, and the success path then clears the old rows
        // before adding the new ones.
        queryCondition.resetPageInfo();
        currentPage = 0;
        DaimianshiayiListView.setPullLoadEnable(false);
        LoadDaiMianShi();
    }

    @Override
    public void onLoadMore() {
        // The index only moves past currentPage after updateListView calls nextPage on a full
        // page. For example, after a full first page, currentPage 0 is below the advanced index,
        // so that page is requested; a second scroll before the response arrives sees equal values
        // and only stops the footer.
        if (currentPage < queryCondition.getPageInfo().getPageIndex()) {
            currentPage = queryCondition.getPageInfo().getPageIndex();
            LoadDaiMianShi();
        } else {
            myOnLoad();
        }
    }

    /**
     * Declared synchronized, but that only serialises starting the worker thread, not the requests
     * themselves. Results reach the UI through runInMainThread, because views may only be touched
     * on the main thread.
     */
    private synchronized void LoadDaiMianShi() {
        if (load) {
            ProcessListDialogUtils.showProcessDialog(daimianshiayi_Activity);
        }
        isLoading = true;

        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // The blocking HTTP call and the transform run on this worker thread; an
                    // IOException from either lands in the catch below.
                    result = JsonLoader
                            .getLoader(
                                    "http://www.housekeeping-service.example/wcfyonghu/appdatacustomer.svc/i_g_mianshiayiliebiao",
                                    mkSearchEmployerQueryStringMap(),
                                    daimianshiayi_Activity)
                            .transform(QueryResultTransformer.getInstance());
                    if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
                        hasMore = true;
                        daimianshiayi_Activity.runInMainThread(new Runnable() {

                            @Override
                            public void run() {
                                PageInfo pageInfo = queryCondition.getPageInfo();
                                // A response for page index 0 means a first load or a refresh, so
                                // the existing rows are dropped instead of being appended to.
                                if (pageInfo.getPageIndex() == 0
                                        && daimianshiayi_list.size() > 0
                                        && daimianshiayi_list != null) {
                                    daimianshiayi_list.clear();
                                }
                                load = false;
                                ProcessListDialogUtils.closeProgressDilog();
                                updateListView(result);
                            }
                        });
                    } else {
                        hasMore = false;
                        daimianshiayi_Activity.runInMainThread(new Runnable() {

                            @Override
                            public void run() {
                                myOnLoad();
                            }
                        });
                        // An empty response on page index 0 means the customer has no records at
                        // all. The list is emptied and QUERY_AUNT_INFO_FAILED is sent so the
                        // empty-state views appear. An empty later page only stops the footer.
                        PageInfo pageInfo = queryCondition.getPageInfo();
                        if (pageInfo.getPageIndex() == 0) {
                            daimianshiayi_Activity.runInMainThread(new Runnable() {

                                @Override
                                public void run() {
                                    // The index is checked again on the main thread because the
                                    // runnable runs after the worker has moved on.
                                    if (queryCondition.getPageInfo()
                                            .getPageIndex() == 0) {
                                        load = false;
                                        handler_aunt_info.sendEmptyMessage(QUERY_AUNT_INFO_FAILED);
                                        if (daimianshiayi_list.size() > 0
                                                && daimianshiayi_list != null) {
                                            daimianshiayi_list.clear();
                                        }
                                        daimianshiayi_Adapter.notifyDataSetChanged();
                                        ProcessListDialogUtils.closeProgressDilog();

                                    }
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    Log.e("IO_EXCEPTION", "loading "
                            + getString(R.string.search_employer_data_url), e);
                    // Posted to the main thread: shows the network error toast, closes the dialog,
                    // and leaves refresh on but load-more off so the user can retry by pulling
                    // down.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {

                            NetWorkUtil.showNetworkErrorToast(daimianshiayi_Activity);
                            ProcessListDialogUtils.closeProgressDilog();
                            myOnLoad();
                            DaimianshiayiListView.setPullRefreshEnable(true);
                            DaimianshiayiListView.setPullLoadEnable(false);

                        }
                    });

                } finally {
                    // Runs after every attempt, including empty and failed ones. The SUCCESS
                    // message only hides the empty-state views when result is non-null and reports
                    // at least one page.
                    isLoading = false;
                    handler_aunt_info
                            .sendEmptyMessage(QUERY_AUNT_INFO_SUCCESS);

                }
            }
        });
        thread.start();

    }

    /**
     * Must run on the main thread. It appends the new rows to the list shared with the adapter,
     * refreshes the view, and decides whether another page may exist.
     */
    private void updateListView(QueryResult<Map<String, Object>> result) {
        if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {
            daimianshiayi_list.addAll(result.getDataInfo());
            if (result.getDataInfo() != null
                    && result.getDataInfo().size() > 0) {
                if (queryCondition.getPageInfo().getPageIndex() == 0) {
                    daimianshiayi_Adapter.notifyDataSetChanged();
                    daimianshiayi_Adapter.update(daimianshiayi_list);
                    myOnLoad();

                } else {
                    daimianshiayi_Adapter.notifyDataSetChanged();
                    myOnLoad();

                }

                // 10 equals the pageSize sent in the request. For example, 7 rows means the last
                // page was reached and load-more is turned off, while 10 rows advances the page
                // index so the next onLoadMore fetches the following page.
                if (result.getDataInfo().size() < 10) {
                    DaimianshiayiListView.setPullLoadEnable(false);
                } else {
                    DaimianshiayiListView.setPullLoadEnable(true);
                    queryCondition.getPageInfo().nextPage();
                }
            }
        } else {
            DaimianshiayiListView.setPullLoadEnable(false);
            myOnLoad();

        }

    }

    /**
     * Ends both the pull-down and the load-more animations and stamps the header with the current
     * time of day. It is called after every outcome so the list never stays stuck in a loading
     * state.
     */
    private void myOnLoad() {
        DaimianshiayiListView.stopRefresh();
        DaimianshiayiListView.stopLoadMore();
        String time = DateUtils.formatDateTime(
                daimianshiayi_Activity,
                System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME);
        DaimianshiayiListView.setRefreshTime(time);
    }
    /**
     * Created as a field, so it is bound to the thread that constructs the activity (the main
     * thread), and its messages can change views directly.
     */
    private Handler handler_aunt_info = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case QUERY_AUNT_INFO_FAILED:
                    // The empty-state views are shown only when there is no response or the
                    // response reports zero pages. Both pulls are disabled, so the user must leave
                    // and reopen the screen to reload.
                    if (result == null || result.getPageInfo().getPageCount() == 0) {
                        img_zwsu.setVisibility(View.VISIBLE);
                        tv_zwsu.setVisibility(View.VISIBLE);
                        DaimianshiayiListView.setPullRefreshEnable(false);
                        DaimianshiayiListView.setPullLoadEnable(false);


                    }
                    break;
                case QUERY_AUNT_INFO_SUCCESS:
                    if (result != null && result.getPageInfo().getPageCount() > 0) {
                        DaimianshiayiListView.setPullRefreshEnable(true);
                        img_zwsu.setVisibility(View.INVISIBLE);
                        tv_zwsu.setVisibility(View.INVISIBLE);

                    }


                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Builds the request body from the current page index with a fixed page size of 10, the
     * session's customer id and the status filter. It relies on the session having a customer,
     * which onCreate checked before any load.
     */
    private Map<String, String> mkSearchEmployerQueryStringMap() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        if (queryCondition.getPageInfo() != null) {
            dataMap.put("currentPage", queryCondition.getPageInfo()
                    .getPageIndex());
            // Must stay in step with the threshold of 10 in updateListView, or load-more would
            // stop early or keep requesting pages past the end.
            dataMap.put("pageSize", 10);
        } else {
            dataMap.put("currentPage", 0);
            dataMap.put("pageSize", 10);
        }
        dataMap.put("yonghu_id", Baomu51ApplicationCustomer.getInstance().getSession().getUserCustomer().getId());

        dataMap.put("zhuangtai", "待面试");
        return mkQueryStringMap(dataMap);
    }

    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {

        // Wraps the JSON-encoded data map in the request envelope. Most envelope fields are
        // constants, the client id comes from the device, and each call gets a fresh random
        // request id and the current time in milliseconds.
        ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");
        TelephonyManager tm = (TelephonyManager) daimianshiayi_Activity
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission; the value is passed on as it is, even if
        // null.
        String clientId = tm.getDeviceId();
        reqProtocol.setClientId(clientId);
        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime((new Date()).getTime());
        if (dataMap != null) {
            String data = null;
            // If encoding fails, the error is only logged and the request is still built, with
            // null data.
            try {
                data = SingletonHolder.OBJECT_MAPPER
                        .writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("baomu51", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }

        return reqProtocol.toRequestMap();
    }

    @Override
    public void onStatus(int statusCode, String body) {

    }


    public void showNetworkErrorToast() {
        // Everything, including the toast and the view changes, is posted to the main thread, so
        // this can be called from a worker thread. Unlike the IOException path, it disables
        // refresh as well as load-more.
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(daimianshiayi_Activity,
                        getString(R.string.app_net_error),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                TextView textView = new TextView(getApplicationContext());
                textView.setText(getString(R.string.app_net_error));
                textView.setTextColor(daimianshiayi_Activity.getResources().getColor(
                        R.color.app_dark_background));
                toast.setView(textView);
                toast.show();
                ProcessListDialogUtils.closeProgressDilog();
                DaimianshiayiListView.setPullRefreshEnable(false);
                DaimianshiayiListView.setPullLoadEnable(false);

            }
        });
    }

    public void runInMainThread(Runnable runnable) {
        // Posts to the Handler created in onCreate on the main thread, so the runnable runs later
        // and in the order posted, never synchronously.
        handler.post(runnable);

    }


    /**
     * Item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks only log the position; no screen is opened and no data is changed.
        System.out.println("Item点击事件====》");
        System.out.println("点了哪个item======>" + position);

    }

}
