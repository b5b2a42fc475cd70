/*
 * Shows the results of a tag search as a paged list with pull-to-refresh, with the searched tag
 * texts laid out above it. onCreate reads the tag ID and the comma-separated tag texts from the
 * intent, builds the tag views and starts the first load. LoadOrderList fetches one page of ten
 * rows on a background thread, using the page index kept in HomeActivity's QueryCondition, and
 * posts the outcome to the main thread. There, updateListView appends rows and advances the page,
 * and handler_aunt_info shows or hides the empty-result hint. Pull-to-refresh goes back to the
 * first page, load-more fetches only after a full page, and tapping a row opens its detail screen.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.SearchBiaoQiaanList_Adapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.LookState;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.widget.RenMENFlowLayout;
import com.fenteria.android.worker.func.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SearchBiaoQianList_Activity extends Activity implements HttpResponseListener,AdapterView.OnItemClickListener,XListView.IXListViewListener, QueryCondition.ChangedListener {

    /**
     * Set to the newest instance in onCreate and used as the Context for the adapter, dialogs, the
     * loader, system services and intents.
     */
    public static SearchBiaoQianList_Activity searchbiaoqianlist_activity;
    private XListView searchbhlist_listview;// 搜索结果列表
    private RelativeLayout all_tab_title_back_layout;// 左上角 退回按钮
    private TextView title_text;// 标题
    private Session session;
    private QueryCondition queryCondition;
    private Handler handler;
    private SearchBiaoQiaanList_Adapter biaoqianList_Adapter;
    private RenMENFlowLayout remenFlowLayout;
    private TextView rementv;
    private ImageView img_zwsu;
    private TextView tv_zwsu;
    /**
     * Tag texts split from the biaoqian_text extra; it stays null when that extra is absent, so no
     * tag views are built.
     */
    private List list;
    private String biaoqian_id;
    private String biaoqian_text;
    private String biaoqiansousuo_activity;

    /**
     * True until the first response, with rows or empty, reaches the main thread; while it is
     * true, each load shows the progress dialog. An IO error leaves it unchanged, so the next load
     * shows the dialog again.
     */
    private boolean load = true;
    private boolean isLoading  = false;
    private boolean hasMore    = true;
    /**
     * Response for the last page, written by the loader thread and read on the main thread by the
     * posted runnables and handler_aunt_info.
     */
    private QueryResult<Map<String,Object>> result;
    /**
     * Rows shown by the adapter; a response for page index 0 clears it before new rows go in, and
     * later pages append.
     */
    private List<Map<String,Object>> biaoqian_list = new ArrayList<Map<String,Object>>();
    /**
     * Page index of the last load-more request; onLoadMore compares it with the PageInfo index so
     * the same page is not requested twice.
     */
    private int currentPage = 0;
    long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_biaoqian_list);

        // The query condition object is shared with HomeActivity, so the city set there is used
        // here. Each search starts again at the first page.
        queryCondition = HomeActivity.queryCondition;
        queryCondition.setChangedListener(this);
        queryCondition.resetPageInfo();
        remenFlowLayout = (RenMENFlowLayout)findViewById(R.id.bianqian_tishi);
        biaoqian_id = getIntent().getStringExtra("biaoqian_id");
        System.out.println("SearchBiaoQianList_Activity======biaoqian_id====>"+biaoqian_id);
        biaoqian_text = getIntent().getStringExtra("biaoqian_text");
        System.out.println("searchbiaoqianlist_activity=====biaoqian_text====>"+biaoqian_text);
        // Example: "a,b" gives the two tags "a" and "b". Arrays.asList returns a fixed-size list
        // backed by the split array.
        if (biaoqian_text != null){
            System.out.println("bianqian_text!=null=--------------");
            list = new ArrayList();
            list = Arrays.asList(biaoqian_text.split(","));
            System.out.println("list====??/"+list.toString());
        }
        if (list != null) {
            initBiaoQianData();
        }
        biaoqiansousuo_activity = getIntent().getStringExtra("biaoqiansousuo_activity");
        System.out.println("searchbiaoqianlist_activity======biaoqiansousuo_activity====>"+biaoqiansousuo_activity);
        searchbiaoqianlist_activity = this;
        // A Handler built with no arguments binds to the looper of the main thread, where onCreate
        // runs, so runInMainThread and the IO error path run their runnables there; it must exist
        // before LoadOrderList starts.
        handler = new Handler();
        img_zwsu = (ImageView)findViewById(R.id.img_yhjzwsu);
        tv_zwsu = (TextView) findViewById(R.id.tv_yhjzwsu);
        all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getString(R.string.searchbhlist));
        all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchbiaoqianlist_activity.finish();
            }
        });
        searchbhlist_listview = (XListView) findViewById(R.id.searchbhlist_listview);
        searchbhlist_listview.setOnItemClickListener(this);
        searchbhlist_listview.setHeaderDividersEnabled(false);
        searchbhlist_listview.setFooterDividersEnabled(false);
        // Load-more starts off; updateListView turns it on only after a full page of ten rows.
        searchbhlist_listview.setPullLoadEnable(false);
        searchbhlist_listview.setPullRefreshEnable(true);
        searchbhlist_listview.setXListViewListener(this);
        biaoqianList_Adapter = new SearchBiaoQiaanList_Adapter(searchbiaoqianlist_activity,biaoqian_list);
        searchbhlist_listview.setAdapter(biaoqianList_Adapter);
        Log.e("oncreate============>","oncreate");
        currentPage = 0;
        session =   Baomu51ApplicationCustomer.getInstance().getSession();
        LoadOrderList();
    }

    /**
     * Inflates one tag view per entry without attaching it, then adds it to the flow layout;
     * rementv ends up holding the last tag view.
     */
    private void initBiaoQianData() {
        LayoutInflater remenInflater = LayoutInflater.from(this);
        for(int i = 0; i < list.size(); i++) {
            rementv = (TextView) remenInflater.inflate(R.layout.tv_sousuojihe, remenFlowLayout, false);
            rementv.setText(""+list.get(i));
            remenFlowLayout.addView(rementv);
            remenFlowLayout.requestLayout();
        }
    }

    /**
     * 根据查询结果显示或隐藏空数据提示
     */
    private Handler handler_aunt_info = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // A page count of zero means nothing matched, so the hint is shown and both
                    // pull gestures are turned off.
                    if (result != null && result != null && result.getPageInfo().getPageCount()==0){
                        img_zwsu.setVisibility(View.VISIBLE);
                        tv_zwsu.setVisibility(View.VISIBLE);
                        searchbhlist_listview.setPullRefreshEnable(false);
                        searchbhlist_listview.setPullLoadEnable(false);
                    }
                    break;
                case 2:
                    // Hides the hint and turns pull-to-refresh back on; load-more is left for
                    // updateListView to decide.
                    if (null != result&&result!=null&& result.getPageInfo().getPageCount()>0){
                        searchbhlist_listview.setPullRefreshEnable(true);
                        img_zwsu.setVisibility(View.INVISIBLE);
                        tv_zwsu.setVisibility(View.INVISIBLE);

                    }
                    break;
            }
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        Log.e("onStart============>","onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onStart============>","onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        Log.e("onResume============>","onResume");
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.e("onPause============>","onPause");
    }

    /**
     * Fetches the page named by the current PageInfo index. synchronized covers only starting the
     * thread: the request and parsing run on the new thread, and every view change is posted to
     * the main thread.
     */
    private synchronized void LoadOrderList(){
        if(load){
            ProcessListDialogUtils.showProcessDialog(searchbiaoqianlist_activity);
        }
        isLoading = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    result = JsonLoader.getLoader("http://api.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_biaoqiansousuo", mkSearchEmployerQueryStringMap(), searchbiaoqianlist_activity).transform(QueryResultTransformer.getInstance());
                    // A null result, or a null or empty data list, counts as no rows.
                    if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
                        hasMore = true;
                        System.out.println("填充列表===========>");
                        searchbiaoqianlist_activity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                PageInfo pageInfo = queryCondition.getPageInfo();
                                // Checked before updateListView, so a refresh at index 0 replaces
                                // the rows instead of adding to old ones.
                                if (pageInfo.getPageIndex() == 0 && biaoqian_list.size() > 0 && biaoqian_list != null) {
                                    biaoqian_list.clear();
                                }
                                load = false;
                                ProcessListDialogUtils.closeProgressDilog();
                                // Queued on the main looper, so it is handled after this runnable,
                                // once updateListView has added the rows.
                                handler_aunt_info.sendEmptyMessage(2);
                                updateListView(result);
                                System.out.println("填充列表=>biaoqian_list"+biaoqian_list.toString());
                            }
                        });
                    } else {
                        System.out.println("数据为空=========》");
                        // A null or empty first page clears the list, so the hint from message 1 is
                        // shown over an empty list instead of old rows. A later empty page keeps the
                        // rows and only stops the list's indicators.
                        hasMore = false;
                        searchbiaoqianlist_activity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                load = false;
                                handler_aunt_info.sendEmptyMessage(1);
                                ProcessListDialogUtils.closeProgressDilog();
                                if (queryCondition.getPageInfo().getPageIndex() == 0 && biaoqian_list.size() > 0 && biaoqian_list != null) {
                                    biaoqian_list.clear();
                                }

                                biaoqianList_Adapter.notifyDataSetChanged();
                                myOnLoad();
                            }
                        });
                    }
                } catch (IOException e) {
                    Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);
                    // On an IO error the list is left unchanged. A toast is posted to the main
                    // thread, and the dialog and the list's indicators are stopped.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkUtil.showNetworkErrorToast(searchbiaoqianlist_activity);
                            ProcessListDialogUtils.closeProgressDilog();
                            myOnLoad();
                        }
                    });
                } finally {
                    // isLoading is cleared when the network work ends, which can be before the
                    // posted main-thread runnables have run.
                    isLoading = false;
                }
            }
        });
        thread.start();
    }
    /**
     * Appends the page's rows and decides whether another page exists. The page index is read
     * before nextPage is called, so it still names the page just loaded.
     */
    private void updateListView(QueryResult<Map<String, Object>> result){
        if (result.getDataInfo() != null && result.getDataInfo().size() > 0) {//将查询到的数据填充到列表显示
            biaoqian_list.addAll(result.getDataInfo());
            if(result.getDataInfo()!=null&&result.getDataInfo().size()>0){
                // On the first page the adapter is also handed the whole list and the refresh
                // indicator is stopped; later pages only notify the adapter.
                if (queryCondition.getPageInfo().getPageIndex() == 0) {
                    biaoqianList_Adapter.notifyDataSetChanged();
                    biaoqianList_Adapter.update(biaoqian_list);
                    myOnLoad();
                } else {
                    biaoqianList_Adapter.notifyDataSetChanged();
                }
                // Ten matches the pageSize sent in the request. Example: page 0 with 10 rows turns
                // load-more on and calls nextPage, so onLoadMore will fetch the next page; 7 rows
                // turn load-more off and leave the index, so no further page is requested.
                if(result.getDataInfo().size() < 10){
                    searchbhlist_listview.setPullLoadEnable(false);

                }else{
                    searchbhlist_listview.setPullLoadEnable(true);
                    queryCondition.getPageInfo().nextPage();
                }
            }
        }else{
            searchbhlist_listview.setPullLoadEnable(false);
            myOnLoad();
        }
    }
    // 根据UI组件,构造查询条件
    private Map<String, String> mkSearchEmployerQueryStringMap() {
        // Builds the data object for the tag search; pageSize must stay 10 to match the full-page
        // check in updateListView.
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // Without a PageInfo the first page, index 0, is requested.
        if (queryCondition.getPageInfo() != null) {
            PageInfo pageInfo = queryCondition.getPageInfo();
            dataMap.put("currentPage", pageInfo.getPageIndex());
            System.out.println("pageInfo.getPageIndex()===>"+pageInfo.getPageIndex());
            dataMap.put("pageSize", 10);
        } else {
            dataMap.put("currentPage", 0);
            dataMap.put("pageSize", 10);
        }
        if (biaoqian_id != null) {
            dataMap.put("biaoqianId",biaoqian_id);
        }
        // A city code of "0" adds no city filter; a code that is not a number is logged and also
        // leaves the filter out.
        if (!"0".equals(queryCondition.getCity().getCode())) {
            String sCode = queryCondition.getCity().getCode();
            System.out.println("sCode====>"+sCode);
            try {
                dataMap.put("chengshi",Integer.parseInt(sCode));
            } catch (NumberFormatException e) {
                Log.e("baomu51", e.getMessage(), e);
            }
        }
        return mkQueryStringMap(dataMap);
    }
    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        // Wraps the JSON-encoded data in the request envelope, with fixed version, sign, token and
        // API key fields, a fresh random request ID and the current time in milliseconds, then
        // turns it into the request parameter map.
        ReqProtocol reqProtocol = new ReqProtocol();
        // 版本号
        reqProtocol.setVersion("1.0");
        // 是否签名
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        // 产生Token
        reqProtocol.setToken("2");
        // 是一个使用唯一的设备序列号
        TelephonyManager telephonyManager = (TelephonyManager)searchbiaoqianlist_activity.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission on Android; its value is sent as the client
        // ID.
        String clientId = telephonyManager.getDeviceId();
        reqProtocol.setClientId(clientId);
        reqProtocol.setApiKey("1");
        // 产生请求ID
        reqProtocol.setReqId(UUID.randomUUID().toString());
        // 产生请求时间
        reqProtocol.setReqTime(new Date().getTime());
        if (dataMap != null) {
            String data = null;
            try {
                // If encoding fails, the error is logged and the envelope is sent with null data.
                data =  SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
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
    /**
     * Builds a centered long toast whose view is a plain TextView holding the network error text;
     * it is posted through runInMainThread, so it can be called from a worker thread.
     */
    public void showNetworkErrorToast() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                //定义Toast对象
                Toast toast = Toast.makeText(
                        searchbiaoqianlist_activity, getString(R.string.app_net_error),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                TextView textView = new TextView(getApplicationContext());
                textView.setText(getString(R.string.app_net_error));
                textView.setTextColor(searchbiaoqianlist_activity.getResources().getColor(R.color.app_dark_background));
                toast.setView(textView);
                toast.show();
            }
        });
    }
    /**
     * Posts to the handler created in onCreate, so the runnable runs on the main thread after work
     * already queued; handler must already be set.
     */
    public void runInMainThread(Runnable runnable) {
        handler.post(runnable);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("position","========position========>"+position);
        // Positions are one higher than list indexes, so position 1 opens row 0.
        Map<String,Object> aunt = biaoqian_list.get(position-1);
        // The ID is read as a Double and cut to an int, so 42.0 becomes 42; a row whose ID is not
        // a Double fails this cast.
        Double auntid = (Double) aunt.get("ID");
        System.out.println("auntid===ID=>"+auntid);
        int iId =  (int)auntid.doubleValue();
        System.out.println("iId===ID=>"+iId);
        // Every search look state with a matching ID is marked as looked at, including duplicates.
        for(int i = 0; i < Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().size(); i++) {
            if (Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).getId() == iId) {
                Baomu51ApplicationCustomer.getInstance().getsearchlookstateslist().get(i).setLook(true);
            }
        }
        // The detail screen gets a marker extra naming this caller and the whole row serialized to
        // JSON; if serialization fails, it opens without the employer extra.
        Intent intent = new Intent(searchbiaoqianlist_activity, AuntDetailActivity.class);
        intent.putExtra("searchbiaoqianlist_activity","searchbiaoqianlist_activity");
        try {
            intent.putExtra("employer", SingletonHolder.OBJECT_MAPPER.writeValueAsString(aunt));
        } catch (IOException e1) {
            Log.e("baomu51",e1.getMessage(),e1);
        }
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    /**
     * Stops both the refresh and the load-more indicators, and stamps the refresh header with the
     * current time of day.
     */
    private void myOnLoad(){
        searchbhlist_listview.stopRefresh();
        searchbhlist_listview.stopLoadMore();
        String time1 = DateUtils.formatDateTime(searchbiaoqianlist_activity, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME);
        searchbhlist_listview.setRefreshTime(time1);
    }
    @Override
    public void onRefresh() {
        ProcessListDialogUtils .closeProgressDilog();
        currentPage = 0;
        queryCondition.resetPageInfo();
        searchbhlist_listview.setPullLoadEnable(false);
        LoadOrderList();
    }
    @Override
    public void onLoadMore() {
        ProcessListDialogUtils .closeProgressDilog();
        if(currentPage < queryCondition.getPageInfo().getPageIndex()){
            currentPage = queryCondition.getPageInfo().getPageIndex();
            LoadOrderList();
        }else{
            myOnLoad();
        }
    }

    @Override
    public void onConditionChanged(QueryCondition condition) {

    }
}
