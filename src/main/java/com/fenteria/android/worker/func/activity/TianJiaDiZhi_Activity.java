/*
 * Collects a city, a region within that city and a street address, checks that all three are
 * filled in, and posts them to the server on a background thread. City choices come from
 * InnerData.CITY_LIST and each city's regions from InnerData.CITY_REGION_MAP. Picking a city
 * replaces list_small_ares and resets the region text to that city's first region, so the region
 * dialog only ever lists the current city's set. The request body holds the three fields plus the
 * session user's id, wrapped in a ReqProtocol envelope. Results from the worker thread are handed
 * back through handler, and the screen closes once the server reports status 1.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Ares_ListViewAdapter;
import com.fenteria.android.worker.func.adapter.City_ListViewAdapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.Citys_And_Shops_Dialog;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// 添加地址

public class TianJiaDiZhi_Activity  extends Activity
        implements HttpResponseListener ,View.OnClickListener {

    /**
     * Holds this activity so anonymous listeners and runnables can reach it; it is set first thing
     * in onCreate.
     */
    private TianJiaDiZhi_Activity tianJiaDiZhi_Activity;
    private TextView title_text;
    private RelativeLayout all_tab_title_back_layout;
    /**
     * Created in onCreate on the main thread, so runnables posted to it from the upload thread run
     * on the UI thread, where views may be touched.
     */
    private Handler handler;
    /**
     * Taken from the application object; mkSearchEmployerQueryStringMap reads the logged-in user's
     * id from it.
     */
    private Session session;
    private TextView toast_error;
    /**
     * Shown and hidden together with yy_z, and always alongside the save button's label changes.
     */
    private ProgressBar yy_progressBars;
    private TextView yy_z;
    private RelativeLayout tianjiacity_layout;//点击(添加城市的)布局
    private RelativeLayout tianjiaquyu_layout;//点击 (添加区域的)布局
    private EditText ed_xiangxidizhi;//小区地址(详细的)
    private TextView tv_city;//城市
    private TextView tv_quyu;//区域
    private Button btn_baocuidizhi;//保存地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tianjiadizhi);

        tianJiaDiZhi_Activity = this;
        handler = new Handler();
        session = Baomu51ApplicationCustomer.getInstance().getSession();

        // Views must be bound before any click can reach Dialog_City_and_Shop. The region list is
        // seeded afterwards so the region dialog already has entries before a city is chosen.
        initUi();
        inintCityData();

    }

    /**
     * Seeds list_small_ares with the regions of the first city in InnerData.CITY_LIST, so that
     * list must hold at least one entry. The city text is left empty, so saving still requires the
     * user to pick a city.
     */
    private void inintCityData() {
        String currentCityCode=InnerData.CITY_LIST.get(0).getCode();
        System.out.println("初始化=====currentCityCode===》"+currentCityCode);
        // Null when the map has no entry for the code; Dialog_City_and_Shop checks for null before
        // using it.
        list_small_ares = InnerData.CITY_REGION_MAP.get(currentCityCode);

    }

    private void initUi() {
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(getString(R.string.tianjiadizhi));
        all_tab_title_back_layout=(RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
        // The back row closes the screen without saving anything.
        all_tab_title_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tianJiaDiZhi_Activity.finish();
            }
        });

        toast_error = (TextView) findViewById(R.id.toast_error);
        yy_progressBars = (ProgressBar) findViewById(R.id.yy_progressBars);//进度条
        yy_z = (TextView) findViewById(R.id.yy_z);
        tianjiacity_layout=(RelativeLayout) findViewById(R.id.tianjiacity_layout);
        // Both picker rows and the save button go to onClick below, which switches on the view id.
        tianjiacity_layout.setOnClickListener(this);
        tianjiaquyu_layout=(RelativeLayout) findViewById(R.id.tianjiaquyu_layout);
        tianjiaquyu_layout.setOnClickListener(this);
        ed_xiangxidizhi = (EditText) findViewById(R.id.ed_xiangxidizhi);
        tv_city=(TextView) findViewById(R.id.tv_city);
        tv_quyu=(TextView) findViewById(R.id.tv_quyu);
        btn_baocuidizhi=(Button) findViewById(R.id.btn_baocuidizhi);
        btn_baocuidizhi.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tianjiacity_layout:
                System.out.println("点击了添加城市======》");
                Dialog_City_and_Shop(CITY);
                break;
            case R.id.tianjiaquyu_layout:
                System.out.println("点击了添加区域======》");
                Dialog_City_and_Shop(ARE);
                break;
            case R.id.btn_baocuidizhi:
                // Checks run in order: city, then region, then address. Only the first missing
                // field is reported. The address is trimmed, so an address made only of spaces
                // counts as empty.
                if(!Util.isEmpty(tv_city.getText().toString())){
                    if(!Util.isEmpty(tv_quyu.getText().toString())){
                        if(!Util.isEmpty(ed_xiangxidizhi.getText().toString().trim())){
                            postDiZhi();
                        }else{
                            System.out.println("请输入详细的小区地址");
                            toastError("请输入详细的小区地址");
                            // Puts the save button back to its idle look: progress views hidden
                            // and the default label restored.
                            yy_progressBars.setVisibility(View.GONE);
                            yy_z.setVisibility(View.GONE);
                            btn_baocuidizhi.setText("保存地址");
                        }
                    }else{
                        System.out.println("请选择区域");
                        toastError("请选择区域");
                    }

                }else{
                    System.out.println("请选择城市");
                    toastError("请选择城市");

                }
                break;
        }
    }

    //保存地址请求服务端
    private void postDiZhi() {
        // Runs the network call off the main thread. Every view change goes back through handler,
        // because views may only be changed on the UI thread.
        final Thread appointmentThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("run===========>");
                        try {
                            // Builds the body, posts it and maps the reply into a RespProtocol.
                            // Only status 1 counts as success.
                            final RespProtocol respProtocol =
                                    JsonLoader.postJsonLoader("http://api.example/wcfyonghu/appdatacustomer.svc/i_p_wodedizhixinzeng", mkSearchEmployerQueryStringMap(), tianJiaDiZhi_Activity)
                                            .transform(RespTransformer.getInstance());
                            // Any status other than 1 shows the server's message in the error
                            // banner and restores the button.
                            if (respProtocol.getStatus() != 1) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                            yy_progressBars.setVisibility(View.GONE);
                                            yy_z.setVisibility(View.GONE);
                                            btn_baocuidizhi.setText("保存地址");
                                            toastError(respProtocol.getMessage());
                                            System.out.println("postDiZhi===！=1 ====失败==》");
                                    }});
                            } else {
                                handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                System.out.println("postDiZhi==========成功===========》");
                                                // Locks the button and switches it to the progress
                                                // look, then closes the screen. No result is set for
                                                // the caller.
                                                btn_baocuidizhi.setClickable(false);
                                                yy_progressBars.setVisibility(View.VISIBLE);
                                                yy_z.setVisibility(View.VISIBLE);
                                                btn_baocuidizhi.setText("");
                                                btn_baocuidizhi.setBackgroundResource(R.drawable.dcbg);
                                                tianJiaDiZhi_Activity.finish();
                                            }
                                        }
                                );
                            }
                        } catch (IOException e) {
                            // A transport failure shows the shared network-error toast and closes
                            // any dialog opened through ProcessListDialogUtils. The inner post
                            // runs after the outer runnable has already reset the button views.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            NetWorkUtil.showNetworkErrorToast(tianJiaDiZhi_Activity);
                                            ProcessListDialogUtils.closeProgressDilog();
                                        }
                                    });
                                    yy_progressBars.setVisibility(View.GONE);
                                    yy_z.setVisibility(View.GONE);
                                    btn_baocuidizhi.setText("保存地址");
                                }
                            });
                        }
                    }

                });
        appointmentThread.start();
    }

    /**
     * Builds the payload. yonghu_id is added only when the session user has an id; the displayed
     * city and region labels and the trimmed address follow. Example: city A, region B and address
     * "  x 1 " give chengshi=A, suozaiqu=B, dizhi="x 1". The city and region values are the labels
     * shown on screen, not codes from CITY_LIST.
     */
    private Map<String, String> mkSearchEmployerQueryStringMap() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        if(session.getUserCustomer().getId()!=null){
            dataMap.put("yonghu_id", session.getUserCustomer().getId());
            System.out.println("传参====="+"yonghu_id"+"====="+"》"+ session.getUserCustomer().getId().toString());
        }

            dataMap.put("chengshi",tv_city.getText().toString());
            dataMap.put("suozaiqu", tv_quyu.getText().toString());
            dataMap.put("dizhi", ed_xiangxidizhi.getText().toString().trim());

        return mkQueryStringMap(dataMap);
    }

    /**
     * Wraps dataMap in a ReqProtocol: fixed version, sign, data type, token and api key; the
     * device id as client id; a fresh random UUID and the current epoch milliseconds on every
     * call; and dataMap serialized to a JSON string by the shared ObjectMapper. toRequestMap then
     * flattens the envelope into the string map that postJsonLoader receives.
     */
    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");
        // The client id comes from TelephonyManager.getDeviceId, which needs the phone-state
        // permission and may return null on devices without telephony.
        TelephonyManager tm = (TelephonyManager) tianJiaDiZhi_Activity.getSystemService(TianJiaDiZhi_Activity.TELEPHONY_SERVICE);
        String clientId = tm.getDeviceId();//获取IME号，能够唯一确定手机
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


    /**
     * Selectors passed to Dialog_City_and_Shop to choose which list the dialog shows.
     */
    private static final int CITY=1;
    private static final int ARE=2;
    /**
     * Regions offered by the region dialog. It is replaced whenever a city is picked and becomes
     * null if the chosen city has no map entry.
     */
    private List<QueryCondition.Item> list_small_ares=new ArrayList<QueryCondition.Item>();//区域的集合

    /**
     * Opens a Citys_And_Shops_Dialog whose ListView is filled by an adapter over the chosen list,
     * then writes the tapped item's value into the matching TextView. Any other type value does
     * nothing.
     */
    public void Dialog_City_and_Shop(int type) {
        switch(type) {
            case CITY:
                // With no cities loaded, the tap does nothing and no dialog opens.
                if (InnerData.CITY_LIST != null&&InnerData.CITY_LIST.size()>0) {
                    City_ListViewAdapter adapter = new City_ListViewAdapter(tianJiaDiZhi_Activity, InnerData.CITY_LIST);//填充城市
                    final Dialog citys_dialog = new Citys_And_Shops_Dialog(tianJiaDiZhi_Activity, R.style.citys_and_shops_dialog);
                    citys_dialog.show();
                    ListView citys_and_shops_listview = (ListView)citys_dialog.findViewById(R.id.citys_and_shops_listview);
                    citys_and_shops_listview.setAdapter(adapter);

                    citys_and_shops_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The tapped position indexes CITY_LIST directly, so the adapter must
                            // show that list in the same order.
                            tv_city.setText(InnerData.CITY_LIST.get(position)
                                    .getValue());
                            String currentCityCode=InnerData.CITY_LIST.get(position).getCode();
                            // Example: if the picked city's code maps to regions [R1, R2], the
                            // region text becomes R1 and the region dialog lists R1 and R2. A code
                            // with no entry, or an empty list, sets the region text to a single
                            // space.
                            list_small_ares = InnerData.CITY_REGION_MAP.get(currentCityCode);
                            if(list_small_ares!=null&&list_small_ares.size()>0){
                                tv_quyu.setText(list_small_ares.get(0).getValue());
                            }else{
                                tv_quyu.setText(" ");
                            }
                            citys_dialog.dismiss();
                        }
                    });
                }
                break;
            case ARE:
                // 选择区域
                if (list_small_ares!=null&&list_small_ares.size()>0) {
                    // Only reached when the current city has regions. Otherwise the else branch
                    // sets the region text to a space and opens no dialog.
                    Ares_ListViewAdapter adapter = new Ares_ListViewAdapter(tianJiaDiZhi_Activity, list_small_ares);
                    final Dialog shops_dialog = new Citys_And_Shops_Dialog(tianJiaDiZhi_Activity, R.style.citys_and_shops_dialog);
                    shops_dialog.show();
                    ListView citys_and_shops_listview = (ListView)shops_dialog.findViewById(R.id.citys_and_shops_listview);
                    citys_and_shops_listview.setAdapter(adapter);

                    citys_and_shops_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            tv_quyu.setText(list_small_ares.get(position).getValue());
                            shops_dialog.dismiss();
                        }
                    });
                }else{
                    tv_quyu.setText(" ");
                    System.out.println("else============>");
                }
                break;
        }



    }


    @Override
    public void onResume() {
        super.onResume();
        System.out.println("onResume======>");
        // Reports resume and pause of this page to the Umeng analytics agent; the two calls are
        // meant to pair up.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("onPause======>");
        MobclickAgent.onPause(this);
    }


    /**
     * Required by HttpResponseListener. This screen ignores the callback and uses the RespProtocol
     * returned by postJsonLoader instead.
     */
    @Override
    public void onStatus(int statusCode, String body) {

    }

    /**
     * Lets other code run work on the UI thread through the same handler.
     */
    public void runInMainThread(Runnable runnable) {
        handler.post(runnable);
    }


    /**
     * Shows the message in the inline error banner and hides it 2000 ms later. A new Handler is
     * created on the calling thread, which must have a Looper; every caller here runs on the main
     * thread. Each call schedules its own hide, so a second message shown 1.5 s after the first is
     * hidden only 0.5 s later by the first timer.
     */
    public void toastError(String message) {
        toast_error.setText(message);
        toast_error.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast_error.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Builds a centered long toast whose view is a plain TextView with the network-error string,
     * coloured with the app's dark background colour, then closes the shared progress dialog. It
     * is posted through handler, so any thread may call it.
     */
    public void showNetworkErrorToast() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast networkErrorToast =
                        Toast.makeText(tianJiaDiZhi_Activity,getString(R.string.app_net_error), Toast.LENGTH_LONG);
                networkErrorToast.setGravity(Gravity.CENTER, 0, 0);
                TextView textResultView ;
                textResultView = new TextView(getApplicationContext());
                textResultView.setText(getString(R.string.app_net_error));
                textResultView.setTextColor(tianJiaDiZhi_Activity.getResources().getColor(R.color.app_dark_background));
                networkErrorToast.setView(textResultView);
                networkErrorToast.show();
                ProcessListDialogUtils.closeProgressDilog();
            }
        });
    }


}
