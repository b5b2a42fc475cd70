/*
 * Shows a paged, pull-to-refresh list of records for the logged-in customer, fetched from a remote
 * service, with a label showing the total record count. onResume and onRefresh reset the query
 * condition and call load_my_compact, which fetches one page on a background thread. The result
 * goes back to the main thread, where it is merged into allappointment_list and the shared adapter
 * is notified. Message 3 on handler_aunt_info then starts load_my_count, whose total is shown
 * through message 4. Paging works by update_adapter advancing the condition's page index after a
 * full page of 10, and onLoadMore comparing that index with compact_currentPage. Tapping a row
 * marks matching entries in the application-wide look-state list and opens a detail activity with
 * the row as JSON.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.PingJiaKeFuList_Adapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.BaseFragment;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.fenteria.android.worker.func.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A fragment despite its name; it is its own list, network-response and item-click listener, so
 * initUI can register this instance directly.
 */
public class PingJiaKeFuActivity extends BaseFragment implements
        XListView.IXListViewListener, HttpResponseListener, View.OnClickListener
        ,AdapterView.OnItemClickListener {

    /**
     * Root of the inflated layout; initUI finds every widget through it, so it must be set before
     * initUI runs.
     */
    private View view;
    /**
     * Created in onCreate and so bound to the main looper; runInMainThread and the loader's error
     * path post through it, which requires onCreate to have run first.
     */
    private Handler handler;
    /**
     * Self-reference set in onCreate, used inside anonymous runnables and passed to JsonLoader as
     * its listener.
     */
    private PingJiaKeFuActivity pingjiakefuactivity;
    private Session session;
    private RelativeLayout all_title;
    private TextView tv_pls;


    private PingJiaKeFuList_Adapter app_adapter;
    /**
     * Latest page from the list request, written on the loader thread and read by main-thread
     * runnables and handler_aunt_info; it holds one page only, never the accumulated rows.
     */
    private QueryResult<Map<String, Object>> result2;
    /**
     * Its PageInfo page index becomes the currentPage request parameter and is advanced by
     * update_adapter; it is replaced on resume and refresh, and must be non-null before
     * load_my_compact builds its parameters.
     */
    private QueryCondition my_appint_queryCondition;
    /**
     * Rows from all loaded pages. The adapter is built with this same instance, so addAll followed
     * by notifyDataSetChanged is enough to show new rows.
     */
    private List<Map<String, Object>> allappointment_list = new ArrayList<Map<String, Object>>();

    /**
     * Highest page index already requested through load-more; onLoadMore only starts a request
     * when the condition's index has moved past it.
     */
    private int compact_currentPage = 0;
    private final int my_compact = 1;
    private boolean loading_compact = true;
    /**
     * Makes the blocking progress dialog appear only until the first response of this instance
     * arrives; later loads rely on the list's own pull indicators.
     */
    private boolean load = true;
    /**
     * Selects the branch in onRefresh and onLoadMore; only case 1 does work, and the value stays
     * 1.
     */
    private int refulsh_more_num = 1;
    /**
     * Total count written by the count thread and read on the main thread when message 4 is
     * handled.
     */
    private int int_count;

    private XListView kefu_listview;
    private ImageView img_zwsu;
    private TextView tv_zwsu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_* attributes from XML are not applied
        // against a container.
        view = inflater.inflate(R.layout.fragment_pingjiakefulist, null);
        initUI();
        System.out.println("onCreateView==3=>");
        return view;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        System.out.println("onAttach==1=>");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("onCreate==2=>");
        pingjiakefuactivity = this;
        handler = new Handler();
        session = Baomu51ApplicationCustomer.getInstance().getSession();


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        System.out.println("onCreate==4=>");
    }

    @Override
    public void onStart() {
        super.onStart();
        System.out.println("onCreate==5=>");
    }

    @Override
    public void onClick(View v) {

    }

    private void initUI() {
        all_title = (RelativeLayout) view.findViewById(R.id.all_title);
        all_title.setVisibility(View.GONE);

        img_zwsu = (ImageView) view.findViewById(R.id.img_appint_zwsu);
        tv_zwsu = (TextView) view.findViewById(R.id.tv_appint_zwsu);
        tv_pls = (TextView) view.findViewById(R.id.tv_pls);

        kefu_listview = (XListView) view.findViewById(R.id.kefulist_xlistview);
        kefu_listview.setHeaderDividersEnabled(false);
        kefu_listview.setFooterDividersEnabled(false);
        // Load-more stays off until update_adapter receives a full page of 10 rows.
        kefu_listview.setPullLoadEnable(false);
        kefu_listview.setPullRefreshEnable(true);
        kefu_listview.setXListViewListener(this);
        kefu_listview.setOnItemClickListener(this);

        // The adapter gets the same list instance that later loads append to.
        app_adapter = new PingJiaKeFuList_Adapter(getActivity(), allappointment_list);
        kefu_listview.setAdapter(app_adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume==5=>");
        // Umeng analytics session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(getActivity());
        // Every resume resets paging and reloads the first page, so returning from the detail
        // activity refreshes the list.
        compact_currentPage = 0;
        kefu_listview.setPullLoadEnable(false);
        session = Baomu51ApplicationCustomer.getInstance().getSession();
        // Without a logged-in customer id nothing is requested, because the request parameters
        // read that id.
        if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
            my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
            loading_compact = true;
            load_my_compact();
        }
    }

    @Override
    public void onPause() {
        System.out.println("onPause==6=>");
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("onPause==7=>");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        System.out.println("onPause==8=>");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.out.println("onPause==9=>");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        System.out.println("onPause==10=>");
    }

    /**
     * Main-thread messages: 1 does nothing, 2 shows the empty state, 3 hides it and starts the
     * count request, and 4 writes the count label. It is bound to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler_aunt_info = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    break;
                case 2:
                    // A missing result or zero pages shows the empty-state image and text and
                    // turns off both pull gestures, so only a later resume reloads.
                    if (result2 == null || result2.getPageInfo().getPageCount() == 0) {
                        img_zwsu.setVisibility(View.VISIBLE);
                        tv_zwsu.setVisibility(View.VISIBLE);
                        kefu_listview.setPullRefreshEnable(false);
                        kefu_listview.setPullLoadEnable(false);

                        Log.e("case2", "case2");

                    }
                    break;

                case 3:
                    // Reverses the empty state once a result has pages; the count request below
                    // runs after every successful page, load-more included.
                    if (result2 != null && result2.getPageInfo().getPageCount() > 0) {
                        img_zwsu.setVisibility(View.GONE);
                        tv_zwsu.setVisibility(View.GONE);
                        kefu_listview.setPullRefreshEnable(true);
                    }
                    load_my_count();
                    System.out.println("case 3:==============>");


                    break;
                case 4:

                    System.out.println("case:4===========>");
                    // For example, int_count 25 puts 25 into the label text.
                    tv_pls.setText("共" + int_count + "条评价客服");
                    break;
            }
        }
    };

    /**
     * synchronized covers only creating and starting the thread; the request itself runs
     * unsynchronized on the new thread.
     */
    private synchronized void load_my_count() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // 请求参数
                    RespProtocol respProtocol = JsonLoader.getLoader("http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_wodepingjiakefurenyuanjilu", mkSearchEmployerQueryStringMap(1), pingjiakefuactivity).transform(RespTransformer.getInstance());

                    System.out.println("respProtocol=====respProtocol.getStatus()========>" + (respProtocol == null ? null : respProtocol.getStatus()));
                    // Status 0 counts as success; any other status, or an IOException below,
                    // leaves the label with its previous text.
                    if (respProtocol != null && respProtocol.getStatus() == 0) {
                        System.out.println("成功========》");
                        int_count = respProtocol.getDataResult().getPageInfo().getTotalCount();
                        System.out.println("int_count=======??====?" + int_count);
                        handler_aunt_info.sendEmptyMessage(4);
                    } else {
                        System.out.println("失败========》");

                    }
                } catch (IOException e) {

                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();

    }

    private synchronized void load_my_compact() {

        // INVISIBLE hides the empty-state views during loading but keeps their layout space.
        img_zwsu.setVisibility(View.INVISIBLE);
        tv_zwsu.setVisibility(View.INVISIBLE);

        if (load) {
            ProcessListDialogUtils.showProcessDialog(getActivity());
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Blocking network call on the worker thread; the parameters are built here,
                    // so they read the page index as it stands when the thread runs.
                    result2 = JsonLoader.getLoader("http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_wodepingjiakefurenyuanjilu", mkSearchEmployerQueryStringMap(1), pingjiakefuactivity).transform(QueryResultTransformer.getInstance());
                    if (result2 == null || result2.getDataInfo() == null || result2.getDataInfo().isEmpty()) {
                        pingjiakefuactivity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty first page (index 0) means there is no data: close the
                                // dialog, show the empty state and drop old rows. An empty later
                                // page means the end was reached. For example, after two full
                                // pages the index is 2, and an empty page 2 only turns off
                                // load-more.
                                if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0) {
                                    load = false;
                                    loading_compact = true;
                                    ProcessListDialogUtils.closeProgressDilog();
                                    handler_aunt_info.sendEmptyMessage(2);

                                    if (allappointment_list.size() > 0 && allappointment_list != null) {
                                        allappointment_list.clear();
                                    }
                                } else {
                                    kefu_listview.setPullLoadEnable(false);
                                    myOnLoad(1);
                                }
                            }
                        });
                    } else {

                        pingjiakefuactivity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {

                                loading_compact = false;
                                List<Map<String, Object>> list = result2.getDataInfo();
                                PageInfo pageInfo=my_appint_queryCondition.getPageInfo();

                                // Old rows are cleared only for page 0, so a refresh replaces the
                                // list while later pages append.
                                if (pageInfo.getPageIndex() == 0 && allappointment_list.size() > 0 && allappointment_list != null) {
                                    allappointment_list.clear();
                                }
                                load = false;
                                ProcessListDialogUtils.closeProgressDilog();
                                // Sending only queues the message, so case 3, and with it the
                                // count request, is handled after this runnable and update_adapter
                                // finish.
                                handler_aunt_info.sendEmptyMessage(3);
                                update_adapter(1, list);
                            }
                        });
                    }
                } catch (IOException e) {
                    // On a network failure: show the error toast, close the dialog, re-enable
                    // pull-refresh (which the empty state may have turned off) and stop the pull
                    // indicators.
                    handler.post(new Runnable() {

                                     @Override
                                     public void run() {
                                         NetWorkUtil.showNetworkErrorToast(getActivity());
                                         ProcessListDialogUtils.closeProgressDilog();
                                         kefu_listview.setPullRefreshEnable(true);
                                         myOnLoad(1);
                                     }
                                 }
                    );
                }
            }
        });
        thread.start();
    }

    /**
     * number picks the payload; only 1 builds one. For example, page index 2 gives {currentPage:2,
     * pageSize:10, id:<customer id>}. If Util.isEmpty reports the index empty, page 0 is sent.
     */
    private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        switch (number) {
            case 1:
                if (!Util.isEmpty(my_appint_queryCondition.getPageInfo().getPageIndex())) {
                    dataMap.put("currentPage", my_appint_queryCondition.getPageInfo().getPageIndex());
                    dataMap.put("pageSize", 10);
                } else {
                    dataMap.put("currentPage", 0);
                    dataMap.put("pageSize", 10);
                }
                // Requires a logged-in customer, which onResume checks before the first load.
                dataMap.put("id", session.getUserCustomer().getId());
                break;
            default:
                break;
        }
        return mkQueryStringMap(dataMap);
    }

    /**
     * Wraps the payload in the request envelope with fixed version, sign, token and apiKey values,
     * the device id as client id, a random request id and the current time in milliseconds. The
     * payload goes in as a JSON string.
     */
    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");
        // TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission and can return null,
        // in which case the client id is null.
        TelephonyManager mTm = (TelephonyManager) pingjiakefuactivity.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String clientId = mTm.getDeviceId();
        reqProtocol.setClientId(clientId);
        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime(new Date().getTime());
        if (dataMap != null) {
            String data = null;
            try {
                data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("baomu51", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }
        return reqProtocol.toRequestMap();
    }

    private void update_adapter(int set, List<Map<String, Object>> list) {


        switch (set) {
            case 1:
                // Rows are always appended; whether more pages are likely depends on this batch
                // reaching the page size of 10.
                if (list != null && list.size() > 0) {
                    allappointment_list.addAll(list);

                    // On the first page the pull-refresh indicator is also stopped and stamped;
                    // later pages only notify the adapter.
                    if (my_appint_queryCondition.getPageInfo().getPageIndex() == 0) {
                        app_adapter.notifyDataSetChanged();
                        app_adapter.update(allappointment_list);
                        myOnLoad(1);
                    } else {
                        app_adapter.notifyDataSetChanged();
                    }

                    // A batch of 10 is treated as "maybe more": load-more is enabled and the index
                    // advances. For example, 10 rows at index 0 move it to 1, while 7 rows leave
                    // it and turn load-more off.
                    if (list.size() < 10) {
                        kefu_listview.setPullLoadEnable(false);

                    } else {
                        kefu_listview.setPullLoadEnable(true);
                        my_appint_queryCondition.getPageInfo().nextPage();
                    }

                } else {
                    kefu_listview.setPullLoadEnable(false);
                    myOnLoad(1);
                }
                break;

            default:
                break;
        }
    }

    /**
     * set 1 stops both pull indicators and stamps the header with the current time of day; other
     * values do nothing.
     */
    private void myOnLoad(int set) {
        switch (set) {
            case 1:
                kefu_listview.stopRefresh();
                kefu_listview.stopLoadMore();
                String time = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME);
                kefu_listview.setRefreshTime(time);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStatus(int statusCode, String body) {

    }

    @Override
    public void onRefresh() {
        switch (refulsh_more_num) {
            case 1:
                // A fresh default condition and a reset compact_currentPage, so the next full page
                // lets load-more request page 1 again.
                my_appint_queryCondition = QueryCondition.makeDefaultQueryCondition();
                compact_currentPage = 0;
                kefu_listview.setPullLoadEnable(false);
                load_my_compact();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        switch (refulsh_more_num) {
            case 1:
                // Loads only when update_adapter has moved the index past the last requested page.
                // For example, with compact_currentPage 0 and index 1 after a full first page,
                // page 1 loads; pulling again before it arrives sees 1 < 1 and only stops the
                // indicator.
                if (compact_currentPage < my_appint_queryCondition.getPageInfo().getPageIndex()) {
                    compact_currentPage = my_appint_queryCondition.getPageInfo().getPageIndex();
                    load_my_compact();
                } else {
                    myOnLoad(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Always posts, even when already on the main thread, so the runnable runs on a later pass of
     * the main loop.
     */
    public void runInMainThread(Runnable runnable) {
        handler.post(runnable);

    }

    /**
     * Shows the error as a centered toast with a custom text view, then closes the progress dialog
     * and turns off pull-refresh.
     */
    public void showNetworkErrorToast() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getActivity(), getString(R.string.app_net_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                TextView textView = new TextView(getActivity().getApplicationContext());
                textView.setText(getString(R.string.app_net_error));
                textView.setTextColor(getActivity().getResources().getColor(R.color.app_dark_background));
                toast.setView(textView);
                toast.show();
                ProcessListDialogUtils.closeProgressDilog();
                kefu_listview.setPullRefreshEnable(false);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        System.out.println("onitemclick========position==>"+position);
        // the list header occupies position 0
        Map<String, Object> employer = allappointment_list.get(position - 1);
        // The cast needs the row's ID to be a Double; it is truncated to int to compare with the
        // ids in the application-wide look-state list.
        Double id = (Double) employer.get("ID");
        int iId = id.intValue();
        System.out.println("iID========>" + iId);
        // Every entry with a matching id is marked as looked, not just the first.
        for (int i = 0; i < Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size(); i++) {
            if (Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId() == iId) {
                Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);
            }
        }
        Intent intent = new Intent(getActivity(), PingJiaKeFu_Item_Activity.class);
        try {
            // The whole row is passed as a JSON string extra; if serialization fails, the activity
            // still starts without it.
            intent.putExtra("employer", SingletonHolder.OBJECT_MAPPER.writeValueAsString(employer));

        } catch (IOException e) {
            Log.e("baomu51", e.getMessage(), e);
        }
        startActivity(intent);
    }
}
