/*
 * Backs a list of membership packages: each row shows a face value, coupon text and an icon queued
 * on the shared ImageLoader, plus a recharge button. A tap stores the row's name and face value in
 * adapter fields. With a logged-in customer, loadTaoCan posts these with the user id on a worker
 * thread, keeps the first returned record in map and sends message 1. The handler then opens
 * ZhiFuActivity with that record's name, time, id and amount, while a tap without a login opens
 * RegActivity instead. The fields must be set before loadTaoCan runs, since
 * mkSearchEmployerQueryStringMap reads them.
 */
package com.fenteria.android.worker.func.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.ZhiFuActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.HuiYuanActivity;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HuiYuan_Adapter extends BaseAdapter {
    private HuiYuanActivity huiYuanActivity;
    private ImageLoader asyncImageLoader;
    private List<Map<String, Object>> list;
    /**
     * Written by the recharge click and read by mkSearchEmployerQueryStringMap on the worker
     * thread.
     */
    private String names;//获取到的名称
    private String mianzhis = "";//获取到的面值
    /**
     * Order record from the latest successful recharge request; assigned on the worker thread in
     * loadTaoCan and read only by the handler after message 1.
     */
    private Map<String, Object> map;
    /**
     * Built without a Looper, so it handles messages on the thread that creates the adapter;
     * loadTaoCan's worker thread posts message 1 here, so ZhiFuActivity is started on that thread
     * rather than the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    System.out.println("case1:==========获取到了套餐的ID等数据====>");
                    String name = (String) map.get("MINGCHENG");
                    System.out.println("套餐名称：==========》" + name);
                    String time = (String) map.get("CREATED_ON");
                    System.out.println("套餐时间：==========》" + time);
                    String tc_id = "";
                    if (map != null && map.get("ID") != null) {
                        tc_id = map.get("ID").toString();
                    }
                    if (tc_id != null) {
                        // Numbers that print with a fraction, e.g. 102.0, become "102.0", and
                        // splitting on a literal dot keeps "102"; a value without a dot is kept
                        // whole.
                        tc_id = tc_id.split("[.]")[0];
                    } else {
                        tc_id = "";
                    }
                    System.out.println("套餐id======》" + tc_id);
                    String tc_jine = "";
                    if (tc_jine != null && map.get("JINE") != null) {
                        tc_jine = map.get("JINE").toString();
                    }
                    if (tc_jine != null) {
                        tc_jine = tc_jine.split("[.]")[0];
                    } else {
                        tc_jine = "";
                    }
                    System.out.println("套餐金额：=========》" + tc_jine);
                    // tc_id and tc_jine are non-null strings by now, so only a missing name or
                    // time stops the navigation, and it does so silently.
                    if (name != null && time != null && tc_id != null && tc_jine != null) {
                        //跳转到支付界面
                        Intent taocan_intent = new Intent(huiYuanActivity, ZhiFuActivity.class);
                        taocan_intent.putExtra("type", name);
                        taocan_intent.putExtra("time", time);
                        taocan_intent.putExtra("dingdanhao", tc_id);
                        taocan_intent.putExtra("jinr", tc_jine);
                        taocan_intent.putExtra("huiYuan_Adapter", "huiYuan_Adapter");//用来区分是哪个地方跳转过来的
                        huiYuanActivity.startActivity(taocan_intent);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Taken once when the adapter is built; the click's login check uses this reference, while
     * mkSearchEmployerQueryStringMap fetches the session again.
     */
    private Session session = Baomu51ApplicationCustomer.getInstance().getSession();//session

    public HuiYuan_Adapter(HuiYuanActivity huiYuanActivity, List<Map<String, Object>> list) {
        this.huiYuanActivity = huiYuanActivity;
        this.asyncImageLoader = ImageLoader.getInstance(huiYuanActivity);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row map's hashCode, so it changes whenever the map's contents change, and
        // two equal maps share an id.
        return (list == null || list.isEmpty()) ? 0 : list.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HuiYuan_Holder viewhHolder = null;
        View view = null;
        // Only a new row inflates the layout and looks up its views; the holder is kept as the
        // view's tag, so a recycled convertView skips both steps.
        if (convertView == null) {
            view = LayoutInflater.from(huiYuanActivity).inflate(R.layout.huiyuantaocan_item, null);
            viewhHolder = new HuiYuan_Holder();
            viewhHolder.mianzhi = (TextView) view.findViewById(R.id.taocan_jine);
            viewhHolder.taocan_fanquan = (TextView) view.findViewById(R.id.taocan_yhq);
            viewhHolder.taocan_cz = (TextView) view.findViewById(R.id.taocan_cz);
            viewhHolder.img_name = (ImageView) view.findViewById(R.id.img_taocan_name);
            view.setTag(viewhHolder);
        } else {
            view = convertView;
            viewhHolder = (HuiYuan_Holder) view.getTag();
        }
        // Every bind, new or recycled, rewrites the row from its map.
        updateViewHolder(viewhHolder, (Map<String, Object>) getItem(position));
        return view;
    }

    /**
     * 更新套餐信息
     */
    private void updateViewHolder(final HuiYuan_Holder holder, final Map<String, Object> data) {
        String id = "";
        if (data != null && data.get("ID") != null) {
            id = data.get("ID").toString();
        }
        if (id != null) {
            // Same dot trimming as in the handler; this id is only logged.
            id = id.split("[.]")[0];
        } else {
            id = "";
        }
        System.out.println("id====套餐id========>" + id);

        String name = (String) data.get("MINGCHENG");
        System.out.println("套餐名称：====》" + name);

        String mianzhi = "";
        if (data != null && data.get("MIANZHI") != null) {
            mianzhi = data.get("MIANZHI").toString();
        }
        if (mianzhi != null) {
            mianzhi = mianzhi.split("[.]")[0];
        } else {
            mianzhi = "";
        }
        // Empty when MIANZHI is missing, so a recycled row's old value is cleared.
        holder.mianzhi.setText(mianzhi);

        String fanquan = (String) data.get("FANQUAN");
        // Without FANQUAN the coupon view is left as it was.
        if (fanquan != null) {
            holder.taocan_fanquan.setText(fanquan);
        }

        // The default icon is set first, so it shows until the loader queued below fills the
        // image, and it stays when there is no URL.
        holder.img_name.setImageResource(R.drawable.vip_moren);
        String vipurl = (String) data.get("TUPIAN_URL");
        System.out.println("vipurl====>" + vipurl);
        if (vipurl != null) {
            holder.img_name.setTag(vipurl);
            asyncImageLoader.addTask(vipurl, holder.img_name);
        }

        // Each bind installs a new listener capturing this row's map, replacing the one from the
        // row's previous data.
        holder.taocan_cz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // names and mianzhis are adapter fields, so the last click wins. mianzhis is
                // empty when this row has no MIANZHI.
                names = (String) data.get("MINGCHENG");
                System.out.println("点击充值-----获取到的====名称===》" + names);
                mianzhis = "";
                if (data != null && data.get("MIANZHI") != null) {
                    mianzhis = data.get("MIANZHI").toString();
                }
                mianzhis = (mianzhis != null) ? mianzhis.split("[.]")[0] : "";
                System.out.println("点击充值-----获取到的====面值===》" + mianzhis);

                //先判断是否登陆,登录成功调用方法获取到套餐ID,然后with名称,时间长度,面额,套餐Id,跳转到支付页面
                if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
                    loadTaoCan();
                } else {
                    System.out.println("去登陆====》");
                    Intent intent = new Intent(huiYuanActivity, RegActivity.class);
                    huiYuanActivity.startActivity(intent);
                }
            }
        });
    }

    private void loadTaoCan() {
        // The request runs off the main thread; results come back only through handler message 1.
        Thread moreAppointThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RespProtocol respProtocol = JsonLoader.postJsonLoader("https://www.carehub.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhixiadan",
                            mkSearchEmployerQueryStringMap(), huiYuanActivity).transform(RespTransformer.getInstance());
                    System.out.println("respProtocol====>" + respProtocol.toString());
                    // Status 1 is taken as success; only the first dataInfo entry is used, and an
                    // empty list makes get(0) throw, which the catch below logs.
                    if (respProtocol.getStatus() == 1) {
                        System.out.println("status==1========成功===》");
                        if (respProtocol.getDataResult().getDataInfo() != null) {
                            map = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
                            System.out.println("map======??=====>" + map.toString());
                            handler.sendEmptyMessage(1);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, network or parsing, is only logged; no message is sent, so the
                    // tap has no visible result.
                    Log.e("carehub", "request appointment service error!", e);
                }
            }
        });
        moreAppointThread.start();
    }

    /**
     * Builds the order payload: package name, payment amount, a fixed order-source string and,
     * when non-empty, the user id; mianzhis is never null here, so zhifujine is always sent.
     */
    private Map<String, String> mkSearchEmployerQueryStringMap() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        if (names != null) {
            dataMap.put("mingcheng", names);
            System.out.println("传参===名称===>" + names);
        }
        if (mianzhis != null) {
            dataMap.put("zhifujine", mianzhis);
            System.out.println("传参===面值===>" + mianzhis);
        }

        dataMap.put("xiadanlaiyuan", "示例家政安卓");
        Session session = Baomu51ApplicationCustomer.getInstance().getSession();
        // Relies on a session customer being present, as the click's login check required.
        if (!Util.isEmpty(session.getUserCustomer().getId())) {
            dataMap.put("yonghu_id", session.getUserCustomer().getId());
            System.out.println("传参===用户id====>" + session.getUserCustomer().getId());
        }
        return mkQueryStringMap(dataMap);
    }

    /**
     * Wraps the payload in the request envelope: fixed version, sign, data type, token and API
     * key, the device id as client id, a random UUID as request id and the current time in
     * milliseconds.
     */
    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        ReqProtocol reqProtocol = new ReqProtocol();

        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");

        TelephonyManager telephonyManager = (TelephonyManager) huiYuanActivity
                .getSystemService(Context.TELEPHONY_SERVICE);
        final String clientId = telephonyManager.getDeviceId();
        reqProtocol.setClientId(clientId);
        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime(new Date().getTime());

        if (dataMap != null) {
            String data = null;
            // If JSON encoding fails, the error is logged and data stays null, yet the request is
            // still built and sent.
            try {
                data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("carehub", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }

        return reqProtocol.toRequestMap();
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show after the next
     * notify.
     */
    public void update(List<Map<String, Object>> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * With a list already held, the new items are appended into that same list object, which also
     * changes it for whoever passed it in.
     */
    public void add(List<Map<String, Object>> data) {
        if (this.list == null)
            this.list = data;
        else
            this.list.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list and then empties it, so the argument itself ends up empty.
     */
    public void clear(List<Map<String, Object>> data) {
        this.list = data;
        this.list.clear();
        notifyDataSetChanged();
    }

    public void update() {
        notifyDataSetChanged();
    }

    /**
     * True for an empty list too; it only tells whether a list was ever set.
     */
    public boolean hasData() {
        return list != null;
    }
}
