/*
 * Shows the signed-in customer's collected entries in a pull-to-refresh list that is fetched page
 * by page from a remote service. onResume resets to page 0 and calls LoadCollectList. That method
 * builds a request envelope from the page index and customer id, runs the HTTP call on a new
 * thread, and posts the outcome back to the main thread. updateListView appends the rows and
 * advances the page when a full page of 10 arrives. Refresh and load-more both go through
 * LoadCollectList and share queryCondition, order_list and result, while handler_aunt_info toggles
 * the empty-state views.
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
import com.fenteria.android.worker.func.adapter.MyCollect_Adapter;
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

/**
 * Acts as its own list listener (refresh and load-more), HTTP status listener and row click
 * listener. The state below is read and written both by the worker thread in LoadCollectList and
 * by runnables posted to the main thread.
 */
public class MyCollectActivity extends Activity implements
        XListView.IXListViewListener, HttpResponseListener, AdapterView.OnItemClickListener
{

    private XListView CollectListView;
    private RelativeLayout all_tab_title_back_layout;
    private TextView title_text;
    /**
     * Holds the page info that picks which page is requested. It is created only in onResume when
     * a session with a customer id exists, so it stays null when no one is signed in.
     */
    private QueryCondition queryCondition;
    /**
     * Last parsed response. It is written on the worker thread and read by the posted runnables
     * and by handler_aunt_info.
     */
    private QueryResult<Map<String, Object>> result;
    private Handler handler;
    private Session session;
    /**
     * Static reference set in onCreate. The worker thread, the click callbacks and the dialog
     * helpers use it as the Context.
     */
    public static MyCollectActivity mycollectactivity;
    /**
     * While true, LoadCollectList shows the blocking progress dialog. onResume sets it to true and
     * any handled page-0 response sets it to false, so refreshes and later pages load without the
     * dialog.
     */
    private boolean load = true;
    private MyCollect_Adapter collect_adapter;
    private boolean isLoading = false;
    private boolean hasMore = true;
    /**
     * Backing rows for collect_adapter. Pages are appended here and it is cleared when page 0 is
     * loaded again.
     */
    private List<Map<String, Object>> order_list = new ArrayList<Map<String, Object>>();
    private ImageView img_zwsu;
    private TextView tv_zwsu;
    /**
     * Index of the page last requested through load-more. onLoadMore compares it with the page
     * info's index so the same page is not requested twice.
     */
    private int currentPage = 0;
    long exitTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollect);
        // 友盟
        PushAgent.getInstance(this).onAppStart();
        // Must be set before any view setup below, because the click handler and the adapter
        // constructor use this reference.
        mycollectactivity = this;

        // Created on the main thread, so runInMainThread and the IOException path run their
        // runnables on the UI thread.
        handler = new Handler();

        all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
        all_tab_title_back_layout.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                mycollectactivity.finish();
            }
        });
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getString(R.string.mycollect_title));
        img_zwsu = (ImageView) findViewById(R.id.img_zwsu);
        img_zwsu.setVisibility(View.GONE);
        tv_zwsu = (TextView) findViewById(R.id.tv_zwsu);
        tv_zwsu.setVisibility(View.GONE);

        CollectListView = (XListView) findViewById(R.id.collect_activity_listview);
        CollectListView.setOnItemClickListener(this);

        CollectListView.setHeaderDividersEnabled(false);
        CollectListView.setFooterDividersEnabled(false);
        // Load-more stays off until updateListView sees a full page of 10 rows.
        CollectListView.setPullLoadEnable(false);
        CollectListView.setPullRefreshEnable(true);

        CollectListView.setXListViewListener(this);

        collect_adapter = new MyCollect_Adapter(mycollectactivity, order_list);
        CollectListView.setAdapter(collect_adapter);

        Log.e("oncreate============>", "oncreate");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // 收藏的第一页
        currentPage = 0;
        CollectListView.setPullLoadEnable(false);

        MobclickAgent.onResume(this);

        // Only a session with a customer id leads to a fetch, because
        // mkSearchEmployerQueryStringMap reads that id without checking it. With no session, the
        // list keeps whatever it already shows.
        session = Baomu51ApplicationCustomer.getInstance().getSession();
        if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null)
        {
            queryCondition = QueryCondition.makeDefaultQueryCondition();
            queryCondition.resetPageInfo();
            // Clears the rows and the adapter before the request, so returning to this screen
            // always rebuilds the list from page 0.
            load = true;
            order_list.clear();
            collect_adapter.clear(order_list);
            LoadCollectList();
        }

        Log.e("onResume============>", "onResume");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // 下拉刷新
    @Override
    public void onRefresh()
    {
        // queryCondition is null when onResume found no signed-in customer. In that case the
        // refresh indicator is just stopped and nothing is requested.
        if (queryCondition == null)
        {
            myOnLoad();
            return;
        }
        // Page 0 in the request makes the success path clear order_list before adding rows, so a
        // refresh replaces the list instead of appending to it.
        queryCondition.resetPageInfo();
        // 刷新的时候要刷新到第一页
        currentPage = 0;

        CollectListView.setPullLoadEnable(false);

        LoadCollectList();
    }

    // 上拉加载
    @Override
    public void onLoadMore()
    {
        // currentPage小于queryCondition.getPageInfo().getPageIndex()时加载下一页
        if (currentPage < queryCondition.getPageInfo().getPageIndex())
        {
            // This runs only after updateListView has moved the index past currentPage by calling
            // nextPage. For example, if nextPage takes the index to 1, currentPage becomes 1 and
            // page 1 is fetched. A second pull before more data arrives then only stops the
            // footer.
            currentPage = queryCondition.getPageInfo().getPageIndex();
            LoadCollectList();
        } else
        {
            myOnLoad();
        }
    }

    /**
     * Shows the dialog on the caller's thread, then does the network work on a new thread. All
     * view changes go back through runInMainThread, handler or handler_aunt_info, because views
     * must be touched on the UI thread.
     */
    private synchronized void LoadCollectList()
    {
        if (load)
        {
            ProcessListDialogUtils.showProcessDialog(mycollectactivity);
        }

        isLoading = true;

        Thread thread = new Thread(new Runnable()
        {

            @Override
            public void run()
            {

                try
                {

                    // Blocking request sent with the current page index and customer id. The body
                    // is converted into a QueryResult of row maps. A network failure surfaces as
                    // the IOException handled below.
                    result = JsonLoader
                            .getLoader(
                                    "https://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_wodeshoucang",
                                    mkSearchEmployerQueryStringMap(),
                                    mycollectactivity)
                            .transform(QueryResultTransformer.getInstance());

                    // Any null or empty row list counts as the end of the data, whether it comes
                    // from an error response or from a page past the last one.
                    if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty())
                    { // 成功
                        hasMore = true;
                        mycollectactivity.runInMainThread(new Runnable()
                        {

                            @Override
                            public void run()
                            {
                                PageInfo pageInfo = queryCondition.getPageInfo();
                                // Page index 0 means this is a first load or a refresh, so the old
                                // rows are dropped before updateListView appends the new ones.
                                if (pageInfo.getPageIndex() == 0
                                        && order_list.size() > 0
                                        && order_list != null)
                                {
                                    order_list.clear();
                                }
                                load = false;
                                ProcessListDialogUtils.closeProgressDilog();
                                updateListView(result);
                            }
                        });
                    } else
                    // 失败或者提前结束
                    {
                        // 设置为true可以加载更多
                        hasMore = false;

                        PageInfo pageInfo = queryCondition.getPageInfo();
                        // The empty result is handled differently by page. An empty page 0 means
                        // the customer has no entries, so the empty-state views are shown. An
                        // empty later page only means the list has ended, so load-more is switched
                        // off.
                        if (pageInfo.getPageIndex() == 0)
                        {
                            mycollectactivity.runInMainThread(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    // Re-checks the index on the UI thread, because it may have
                                    // changed between the post and the run.
                                    if (queryCondition.getPageInfo()
                                            .getPageIndex() == 0)
                                    {
                                        load = false;
                                        handler_aunt_info
                                                .sendEmptyMessage(2);
                                        if (order_list.size() > 0
                                                && order_list != null)
                                        {
                                            order_list.clear();
                                        }
                                        collect_adapter.notifyDataSetChanged();
                                        ProcessListDialogUtils
                                                .closeProgressDilog();
                                    }
                                }
                            });
                        } else
                        {
                            mycollectactivity.runInMainThread(new Runnable()
                            {

                                @Override
                                public void run()
                                {
                                    CollectListView.setPullLoadEnable(false);
                                    myOnLoad();
                                }
                            });
                        }
                    }
                } catch (IOException e)
                {
                    // The log message names a string resource, not the URL this request used.
                    Log.e("IO_EXCEPTION", "loading "
                            + getString(R.string.search_employer_data_url), e);
                    // The runnable is posted on the UI thread handler, so the error toast and the
                    // list resets happen on the main thread. Pull-to-refresh stays enabled, which
                    // lets the user retry.
                    handler.post(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            NetWorkUtil
                                    .showNetworkErrorToast(mycollectactivity);
                            ProcessListDialogUtils.closeProgressDilog();
                            CollectListView.setPullRefreshEnable(true);
                            CollectListView.setPullLoadEnable(false);
                            myOnLoad();
                        }
                    });
                    // The finally block below still runs after this return, so isLoading is reset
                    // and message 3 is sent on every outcome.
                    return;
                } finally
                {
                    isLoading = false;
                    // Message 3 hides the empty-state views when the response reported a non-zero
                    // page count. It is sent whether the request succeeded, came back empty or
                    // failed.
                    handler_aunt_info.sendEmptyMessage(3);
                }

            }
        });
        thread.start();
    }

    /**
     * Appends one page to order_list and decides from its size whether another page may exist. For
     * example, with pageSize 10, 10 rows enable load-more and advance the page, while 7 rows
     * disable load-more.
     */
    private void updateListView(QueryResult<Map<String, Object>> result)
    {
        if (result.getDataInfo() != null && result.getDataInfo().size() > 0)
        {
            order_list.addAll(result.getDataInfo());

            if (null != result.getDataInfo()
                    && result.getDataInfo().size() > 0)
            {

                // On page 0 the adapter also gets the new list through update, and the refresh
                // header is stopped. Later pages only need a redraw, because the adapter already
                // holds order_list.
                if (queryCondition.getPageInfo().getPageIndex() == 0)
                {
                    collect_adapter.notifyDataSetChanged();
                    collect_adapter.update(order_list);
                    // 只刷新一个界面的数据
                    myOnLoad();
                } else
                {
                    // 加载多个界面的数据
                    collect_adapter.notifyDataSetChanged();
                }

                // The 10 must match the pageSize sent in mkSearchEmployerQueryStringMap. A shorter
                // page is taken as the last one.
                if (result.getDataInfo().size() < 10)
                {
                    CollectListView.setPullLoadEnable(false);
                } else
                {
                    CollectListView.setPullLoadEnable(true);

                    // Moves the page index forward so that the next onLoadMore passes its
                    // currentPage check and requests the following page.
                    queryCondition.getPageInfo().nextPage();
                }
            }

        } else
        {
            CollectListView.setPullLoadEnable(false);

            myOnLoad();
        }
    }

    /**
     * Ends both the header and the footer animations, then stamps the header with the current time
     * of day.
     */
    private void myOnLoad()
    {
        // 停止刷新
        CollectListView.stopRefresh();
        // 停止加载
        CollectListView.stopLoadMore();
        // 更新刷新时间
        String time = DateUtils.formatDateTime(mycollectactivity,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
        CollectListView.setRefreshTime(time);
    }

    private Map<String, String> mkSearchEmployerQueryStringMap()
    {
        Map<String, Object> dataMap = new HashMap<String, Object>();

        // Falls back to page 0 when there is no page info. The page size is always 10.
        if (queryCondition.getPageInfo() != null)
        {

            Log.e("aaaaaa",
                    "getPageIndex()" + queryCondition.getPageInfo().getPageIndex());

            dataMap.put("currentPage", queryCondition.getPageInfo()
                    .getPageIndex());

            dataMap.put("pageSize", 10);
        } else
        {
            dataMap.put("currentPage", 0);
            dataMap.put("pageSize", 10);
        }

        // Needs a session with a customer id, which onResume checks before any load starts.
        dataMap.put("id", Baomu51ApplicationCustomer.getInstance().getSession()
                .getUserCustomer().getId());

        return mkQueryStringMap(dataMap);
    }

    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap)
    {
        // Wraps the data in a request envelope. It has fixed protocol fields, the device id as
        // client id, a fresh random UUID per request and the request time in epoch milliseconds.
        ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");

        final TelephonyManager telephonyManager = (TelephonyManager) mycollectactivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        String clientId = telephonyManager.getDeviceId();
        reqProtocol.setClientId(clientId);
        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime((new Date()).getTime());
        // The data map is sent as a JSON string. If serialization fails, the error is logged and
        // the data field is set to null.
        if (dataMap != null)
        {
            String data = null;
            try
            {
                data = SingletonHolder.OBJECT_MAPPER
                        .writeValueAsString(dataMap);
            } catch (IOException e)
            {
                Log.e("baomu51", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }

        return reqProtocol.toRequestMap();
    }

    @Override
    public void onStatus(int statusCode, String body)
    {
    }

    /**
     * Shows a centered long toast drawn with a custom TextView. It then closes the progress dialog
     * and turns off both pull gestures, so the list cannot be refreshed from here afterwards.
     */
    public void showNetworkErrorToast()
    {
        runInMainThread(new Runnable()
        {
            @Override
            public void run()
            {
                Toast toast = Toast.makeText(mycollectactivity,
                        getString(R.string.app_net_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                TextView textView = new TextView(getApplicationContext());
                textView.setText(getString(R.string.app_net_error));
                textView.setTextColor(mycollectactivity.getResources()
                        .getColor(R.color.app_dark_background));
                toast.setView(textView);
                toast.show();

                ProcessListDialogUtils.closeProgressDilog();
                CollectListView.setPullRefreshEnable(false);
                CollectListView.setPullLoadEnable(false);
            }
        });
    }

    /**
     * Queues the runnable on the main thread handler created in onCreate. This is how the worker
     * thread reaches the views.
     */
    public void runInMainThread(Runnable runnable)
    {
        handler.post(runnable);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        System.out.println("Item点击事件====》");

        System.out.println("点了哪个item======>" + position);

        // position从1开始 数据从0开始
        Map<String, Object> item = order_list.get(position - 1);

        // Numeric JSON values in the row map are held as Double, so the ID is unboxed and
        // truncated to an int for the comparison below.
        Double doubleid = (Double) item.get("ID");

        int intid = (int) doubleid.doubleValue();

        System.out.println("intid=====>" + intid);

        // Marks every entry in the application-wide list whose id matches as looked at. This state
        // is kept on the shared application object, not in this activity.
        for (int i = 0; i < Baomu51ApplicationCustomer.getInstance()
                .getsearchlookstateslist().size(); i++)
        {
            if (Baomu51ApplicationCustomer.getInstance()
                    .getsearchlookstateslist().get(i).getId() == intid)
            {
                Baomu51ApplicationCustomer.getInstance()
                        .getsearchlookstateslist().get(i).setLook(true);
            }
        }

        Intent intent = new Intent(mycollectactivity, AuntDetailActivity.class);
        intent.putExtra("mycollectactivity", "mycollectactivity");
        // The whole row goes to AuntDetailActivity as a JSON string. If serialization fails, the
        // error is logged and the activity starts without the employer extra.
        try
        {
            intent.putExtra(
                    "employer",
                    SingletonHolder.OBJECT_MAPPER.writeValueAsString(item));
        } catch (IOException e)
        {
            Log.e("baomu51", e.getMessage(), e);
        }

        startActivity(intent);
    }

    // 处理消息
    private Handler handler_aunt_info = new Handler()
    {
        // It is created while the activity is constructed on the main thread, so messages sent
        // from the worker thread are handled on the UI thread.
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 2:
                    // Sent only for an empty page 0. The empty-state image and text are shown, and
                    // both pulls are turned off, only when there is no result or the server
                    // reported zero pages.
                    if (result == null || result.getPageInfo().getPageCount() == 0)
                    {
                        img_zwsu.setVisibility(View.VISIBLE);
                        tv_zwsu.setVisibility(View.VISIBLE);
                        CollectListView.setPullRefreshEnable(false);
                        CollectListView.setPullLoadEnable(false);
                    }
                    break;
                case 3:

                    // Undoes the empty state when the response reported at least one page, and
                    // turns pull-to-refresh back on.
                    if (result != null && result.getPageInfo().getPageCount() > 0)
                    {
                        CollectListView.setPullRefreshEnable(true);
                        img_zwsu.setVisibility(View.INVISIBLE);
                        tv_zwsu.setVisibility(View.INVISIBLE);
                    }
                    break;

            }
        }
    };

}
