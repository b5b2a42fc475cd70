/*
 * Lets the user pick up to five tags from a list fetched from a remote service, then, on confirm,
 * writes the chosen tags' texts and ids to two internal files and finishes with result code 1.
 * onCreate finds the views, starts a background fetch, and refills the selected area from a
 * semicolon-separated "text" extra. The fetch result is posted back to the main thread, where
 * handler_aunt_info turns the first ten rows into hot tags and the rest into all tags, one
 * clickable TextView each. Clicking a hot or all tag adds a copy to the selected area, and
 * clicking that copy removes it and resets the source tag. These paths share the counter num and
 * the parallel lists tagList (ids) and tagtextstringList (texts).
 */
package com.fenteria.android.worker.func.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fenteria.android.worker.func.widget.FlowLayout;
import com.fenteria.android.worker.func.widget.RenMENFlowLayout;
import com.fenteria.android.worker.func.widget.XuanZhongFlowLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 选择标签（热门标签与全部标签），最多选5个
 */
public class PingJiaAYi_AddBiaoQian_Activity extends Activity implements
        View.OnClickListener, HttpResponseListener {

    /**
     * Set to the current instance in onCreate and used as the Context for requests and toasts from
     * the background thread, so it points to whichever instance was created last.
     */
    public static PingJiaAYi_AddBiaoQian_Activity pingjiaayiaddbiaoqian_activity;
    private RelativeLayout all_tab_title_back_layout;// 返回
    private TextView title_queding;// 确定
    private TextView title_text;// 标题
    /**
     * Main-thread Handler created in onCreate; runInMainThread and the fetch error path post
     * through it, so it must exist before loadRemoteEmployers starts the thread.
     */
    private Handler handler;
    /**
     * Raw rows from the server, assigned on the main thread just before ALLBIAOQIANHANDLER is
     * sent; each row is read for "BIAOQIAN" (tag text) and "ID" (a Double).
     */
    private List<Map<String, Object>> aunt_deatail_info_map;
    private FlowLayout mFlowLayout;
    private RenMENFlowLayout remenFlowLayout;
    /**
     * The selected-tags area; initBiaoQianData and addTextView look it up again each time, and
     * dleTextView and addinitEvents use whatever was last assigned.
     */
    private XuanZhongFlowLayout XuanZhongFlowLayout;
    private ImageView img_yincang;
    private RelativeLayout id_xuanzhogn_layout;
    private TextView jishu;
    private LinearLayout yin_cang;
    private TextView addtv;
    private TextView alltv;
    private TextView rementv;
    /**
     * Semicolon-separated tag texts passed in the launching intent, used only to refill the
     * selected area.
     */
    private String text;// 标签
    /** 第一次请求数据 */
    private final int BASEINFO = 1;
    /**热门*/
    private final int REMEN = 3;
    /** 所有的标签 */
    private final int ALLBIAOQIANHANDLER = 2;
    /**热门标签*/
    private final int REMENHANDLER = 4;
    /** 把数据解析存入list集合中 */
    private List<Map<String, Object>> remennewList;
    /**
     * Rows from index 10 onward, shown in the all-tags area; rows 0 to 9 go to remennewList.
     */
    private List<Map<String, Object>> quanbunewList;
    /**
     * Ids of the selected tags in click order, kept parallel to tagtextstringList; both are joined
     * with semicolons when the user confirms.
     */
    private List<String> tagList;// 标签集合
    private List<String> tagtextstringList;

    /**
     * Number of selected tags; adds are allowed only while it is below 5, it is shown in jishu,
     * and reaching 0 hides the selected area.
     */
    private int num = 0;
    /**
     * Whether the selected area is expanded; the yin_cang click flips it only while num is not 0.
     */
    private boolean isyincang = true;

    private String str_id;
    /**
     * Tag texts parsed from the "text" extra; Arrays.asList gives a fixed-size list.
     */
    private List list;
    private TextView toast_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biaoqiansousuo);
        // Assigned before loadRemoteEmployers, whose thread and request helper read this static
        // field.
        pingjiaayiaddbiaoqian_activity = this;
        PushAgent.getInstance(this).onAppStart();
        handler = new Handler();
        // Must run before initBiaoQianData, which writes to jishu and id_xuanzhogn_layout found
        // here.
        initui();// 初始化控件
        // The fetch result reaches the views through handler.post, which cannot run until onCreate
        // returns on the main thread, so tagList and tagtextstringList below exist before any tag
        // view is clickable.
        loadRemoteEmployers();// 加载所有标签

        tagList = new ArrayList<String>();
        tagtextstringList = new ArrayList<String>();
        text = this.getIntent().getStringExtra("text");
        System.out.println("text============???=========>" + text);

        if (text != null) {
            list = new ArrayList();
            // For example "A;B" gives ["A","B"], and "A;B;" also gives two entries because split
            // drops trailing empty strings; an empty extra gives one empty entry.
            list = Arrays.asList(text.split(";"));
            System.out.println("list==onRestart==??/"+list.toString());
            if (list != null) {
                System.out.println("list====>" + list);
                // Refilled tags are only added as views: they are not put into tagList or
                // tagtextstringList and get no click listener or tag.
                initBiaoQianData();
            }

        }

    }

    /**
     * 已选标签中，回填已选标签
     */
    private void initBiaoQianData() {
        LayoutInflater addInflater = LayoutInflater
                .from(PingJiaAYi_AddBiaoQian_Activity.this);
        // num is set to list.size() on every pass, so after the loop it equals the refill count,
        // e.g. three refilled tags leave room for two more picks.
        for (int i = 0; i < list.size(); i++) {
            /**
             * 已选取的标签
             * */
            System.out.println("list.size=======>" + list.size());
            XuanZhongFlowLayout = (XuanZhongFlowLayout) PingJiaAYi_AddBiaoQian_Activity.this
                    .findViewById(R.id.id_xuanzhogn);
            if (XuanZhongFlowLayout != null) {
                XuanZhongFlowLayout.setVisibility(View.VISIBLE);
            }
            id_xuanzhogn_layout.setVisibility(View.VISIBLE);
            addtv = (TextView) addInflater.inflate(
                    R.layout.tv_pingjiabiaoqian, XuanZhongFlowLayout, false);
            addtv.setText("" + list.get(i));
            XuanZhongFlowLayout.addView(addtv);
            XuanZhongFlowLayout.requestLayout();
            num = list.size();
            System.out.println("num============>" + num);
            jishu.setText(num + "");
        }
    }


    /**
     * 初始化控件
     */
    private void initui() {
        mFlowLayout = (FlowLayout) PingJiaAYi_AddBiaoQian_Activity.this
                .findViewById(R.id.id_flowlayout);

        remenFlowLayout = (RenMENFlowLayout) PingJiaAYi_AddBiaoQian_Activity.this
                .findViewById(R.id.id_renmen);
        jishu = (TextView) PingJiaAYi_AddBiaoQian_Activity.this
                .findViewById(R.id.jishu);
        img_yincang = (ImageView) PingJiaAYi_AddBiaoQian_Activity.this
                .findViewById(R.id.img_yincang);
        id_xuanzhogn_layout = (RelativeLayout) PingJiaAYi_AddBiaoQian_Activity.this
                .findViewById(R.id.id_xuanzhogn_layout);
        yin_cang = (LinearLayout) PingJiaAYi_AddBiaoQian_Activity.this
                .findViewById(R.id.yin_cang);
        toast_error = (TextView) PingJiaAYi_AddBiaoQian_Activity.this
                .findViewById(R.id.toast_error);
        all_tab_title_back_layout = (RelativeLayout) PingJiaAYi_AddBiaoQian_Activity.this
                .findViewById(R.id.all_tab_title_back_layout);
        title_text = (TextView) PingJiaAYi_AddBiaoQian_Activity.this
                .findViewById(R.id.title_text);
        title_text.setText(getString(R.string.biaoqiansousuo_title_text));
        // The confirm button is the view with id title_left, which is the case onClick handles as
        // confirm.
        title_queding = (TextView) PingJiaAYi_AddBiaoQian_Activity.this.findViewById(R.id.title_left);
        title_queding.setVisibility(View.VISIBLE);
        title_queding.setText("确定");
        yin_cang.setOnClickListener(this);
        all_tab_title_back_layout.setOnClickListener(this);
        title_queding.setOnClickListener(this);
        // num is still 0 when onCreate calls this, so the selected area starts hidden until
        // initBiaoQianData or a pick shows it.
        if (num == 0) {
            /** 已选取的标签 */
            id_xuanzhogn_layout.setVisibility(View.GONE);
        } else {
            /** 已选取的标签 */
            id_xuanzhogn_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one clickable TextView per row of quanbunewList in the all-tags area; it runs only
     * from handler_aunt_info after that list is filled.
     */
    @SuppressLint("ResourceAsColor")
    public void initData() {
        LayoutInflater mInflater = LayoutInflater
                .from(PingJiaAYi_AddBiaoQian_Activity.this);
        for (int i = 0; i < quanbunewList.size(); i++) {
            alltv = (TextView) mInflater.inflate(R.layout.tv_allbiaoqian,
                    mFlowLayout, false);
            alltv.setText("" + quanbunewList.get(i).get("BIAOQIAN"));
            String alltext = (String) quanbunewList.get(i).get("BIAOQIAN");
            // The cast needs the row's "ID" to be a Double; the int cast truncates, so 12.0
            // becomes "12".
            double id = (Double) quanbunewList.get(i).get("ID");
            int int_id = (int) id;
            String str_id = String.valueOf(int_id);

            alltv.setTag(str_id);
            // This second setTag replaces the id, so the view's tag is the tag text; dleTextView
            // and addinitEvents find matching views by this text, while the id travels separately
            // to initEvents.
            alltv.setTag(alltext);
            System.out
                    .println("setTag====alltext==全部标签==用户点中的标签=???=>"
                            + alltext);
            alltv.setTextColor(R.color.search_item_text_look_color);
            mFlowLayout.addView(alltv);
            initEvents(alltv, str_id, alltext);
            mFlowLayout.requestLayout();
        }

    }

    /**
     * Same as initData but for remennewList in the hot area, with the hot background and text
     * color that initReMenEvents and addinitEvents restore on deselect.
     */
    @SuppressLint("ResourceAsColor")
    public void initReMenData() {

        LayoutInflater remenInflater = LayoutInflater
                .from(PingJiaAYi_AddBiaoQian_Activity.this);
        for (int i = 0; i < remennewList.size(); i++) {
            rementv = (TextView) remenInflater.inflate(R.layout.tv_remenbiaoqian,
                    remenFlowLayout, false);
            rementv.setText("" + remennewList.get(i).get("BIAOQIAN"));
            String renmentext = (String) remennewList.get(i).get("BIAOQIAN");
            double id = (Double) remennewList.get(i).get("ID");
            int int_id = (int) id;
            String str_id = String.valueOf(int_id);

            rementv.setTag(str_id);
            rementv.setTag(renmentext);
            System.out
                    .println("setTag====rementv==热门标签===用户点中的标签==???=>"
                            + renmentext);
            rementv.setTextColor(getResources().getColor(
                    R.color.chonse_down_lin_color));
            rementv.setBackgroundResource(R.drawable.tv_renmen_bg);
            remenFlowLayout.addView(rementv);
            initReMenEvents(rementv, str_id, renmentext);
            remenFlowLayout.requestLayout();
        }
    }


    /**
     * 点击全部标签中的标签，添加到已选入的区域
     */
    private void initEvents(final TextView tv, final String id,
                            final String textstr) {
        // The view's selected flag holds the pick state, so each click either adds or removes the
        // tag.
        tv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(final View v) {
                if (!tv.isSelected()) {
                    // With five tags already selected, a further click only shows the limit
                    // message and changes nothing.
                    if (num < 5) {
                        tv.setBackgroundResource(R.drawable.shape_textback);
                        // -1 as an ARGB int is opaque white.
                        tv.setTextColor(-1);
                        addTextView(tv.getText().toString(), id, textstr);
                        v.setSelected(true);
                        tagList.add(id);
                        tagtextstringList.add(textstr);
                        System.out.println("initEvents===第三个参数=textstr===????=>" + textstr);
                    } else {
                        toastError("最多只能选择5个标签");
                    }
                } else {
                    tv.setBackgroundResource(R.drawable.tv_bg);
                    tv.setTextColor(R.color.search_item_text_look_color);
                    v.setSelected(false);
                    // The tag is the tag text, so dleTextView removes the selected copy carrying
                    // the same text.
                    dleTextView(tv.getText().toString(), (String) tv.getTag());
                    // A String argument selects List.remove(Object), which removes the first equal
                    // entry rather than an index.
                    tagList.remove(id);
                    tagtextstringList.remove(textstr);
                }
            }

        });
    }

    /**
     * 热门列表
     * 点击热门标签，添加到已选入的区域
     */
    private void initReMenEvents(final TextView tv, final String id,
                                 final String textstr) {
        // Mirrors initEvents for hot tags; only the restored background and text color differ.
        tv.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(final View v) {

                if (!tv.isSelected()) {
                    if (num < 5) {
                        tv.setBackgroundResource(R.drawable.shape_textback);
                        tv.setTextColor(-1);
                        addTextView(tv.getText().toString(), id, textstr);
                        v.setSelected(true);
                        tagList.add(id);
                        tagtextstringList.add(textstr);
                        System.out.println("initReMenEvents====textstr===????=>"
                                + textstr);
                    } else {
                        toastError("最多只能选择5个标签");
                    }
                } else {
                    tv.setBackgroundResource(R.drawable.tv_renmen_bg);
                    tv.setTextColor(getResources().getColor(
                            R.color.chonse_down_lin_color));
                    v.setSelected(false);
                    dleTextView(tv.getText().toString(), (String) tv.getTag());
                    tagList.remove(id);
                    tagtextstringList.remove(textstr);
                }
            }

        });
    }


    /**
     * 从已选区域移除标签
     */
    private void dleTextView(String str, String tag) {
        // findViewWithTag matches by equals and returns the first view in the area with that text.
        TextView tv2 = (TextView) XuanZhongFlowLayout.findViewWithTag(tag);
        XuanZhongFlowLayout.removeView(tv2);
        // num drops on every call, and the branch below picks icon xx with a hidden area at zero
        // and xs with a shown area otherwise, the same pairing used elsewhere.
        num--;
        jishu.setText(num + "");
        if (num == 0) {
            id_xuanzhogn_layout.setVisibility(View.GONE);
            img_yincang.setImageResource(R.drawable.xx);
        } else {
            id_xuanzhogn_layout.setVisibility(View.VISIBLE);
            img_yincang.setImageResource(R.drawable.xs);
        }
        XuanZhongFlowLayout.requestLayout();
    }

    /**
     * 添加标签
     */
    private void addTextView(String str, String id, String textstr) {
        // num rises before the check, so from the callers, which only add while num is below 5, it
        // ends between 1 and 5.
        num++;
        jishu.setText(num + "");
        if (num == 0) {
            /** 已选取标签 */
            id_xuanzhogn_layout.setVisibility(View.GONE);
            img_yincang.setImageResource(R.drawable.xx);
        } else {
            /** 已选取标签 */
            id_xuanzhogn_layout.setVisibility(View.VISIBLE);
            img_yincang.setImageResource(R.drawable.xs);
        }
        LayoutInflater mInflater = LayoutInflater
                .from(PingJiaAYi_AddBiaoQian_Activity.this);
        XuanZhongFlowLayout = (XuanZhongFlowLayout) PingJiaAYi_AddBiaoQian_Activity.this
                .findViewById(R.id.id_xuanzhogn);
        addtv = (TextView) mInflater.inflate(
                R.layout.tv_xuanzhongbiaoqian, XuanZhongFlowLayout, false);
        if (XuanZhongFlowLayout != null) {
            XuanZhongFlowLayout.setVisibility(View.VISIBLE);
        }
        addtv.setTag(id);
        // The text tag is what the all-tags and hot-tags lookups in addinitEvents and dleTextView
        // match on.
        addtv.setTag(textstr);
        System.out.println("settag==textstr==创建选中后标签区域=???" + textstr);
        addtv.setText(str);
        XuanZhongFlowLayout.addView(addtv);
        XuanZhongFlowLayout.requestLayout();
        // Clicking this copy removes it and resets the source tag.
        addinitEvents(addtv, id, textstr);
    }

    /**
     * 点击已选标签时将其移除，并恢复全部/热门标签中对应标签的状态
     */
    private void addinitEvents(final TextView tv, final String id,
                               final String textstr) {

        // Removes the clicked copy directly and then finds the source tag by its text in both
        // areas, since the copy may have come from either.
        tv.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(final View v) {

                XuanZhongFlowLayout.removeView(tv);
                tagList.remove(id);
                tagtextstringList.remove(textstr);
                TextView tv2 = (TextView) mFlowLayout.findViewWithTag(tv
                        .getTag());
                // Null when the text is not in this area, e.g. a hot tag has no match in the
                // all-tags area.
                if (tv2 != null) {
                    tv2.setBackgroundResource(R.drawable.tv_bg);
                    tv2.setTextColor(R.color.search_item_text_look_color);
                    tv2.setSelected(false);
                }
                TextView tvremen = (TextView) remenFlowLayout.findViewWithTag(tv
                        .getTag());
                if (tvremen != null) {
                    tvremen.setBackgroundResource(R.drawable.tv_renmen_bg);
                    tvremen.setTextColor(getResources().getColor(
                            R.color.chonse_down_lin_color));
                    tvremen.setSelected(false);
                }
                // num is decreased here rather than through dleTextView, because the copy was
                // already removed above.
                num = num - 1;
                jishu.setText(num + "");
                if (num == 0) {
                    /** 已选取标签 */
                    id_xuanzhogn_layout.setVisibility(View.GONE);
                    img_yincang.setImageResource(R.drawable.xx);
                } else {
                    /** 已选取标签 */
                    id_xuanzhogn_layout.setVisibility(View.VISIBLE);
                    img_yincang.setImageResource(R.drawable.xs);
                }
                mFlowLayout.requestLayout();
            }

        });
    }
    /**
     * 已选标签的收起与展开、返回、确定
     */
    @Override
    public void onClick(View v) {
        // Handles the collapse toggle, back and confirm; tag views have their own listeners.
        switch (v.getId()) {
            case R.id.yin_cang://收起或展开标签
                // With nothing selected the click does nothing and isyincang keeps its value.
                if (isyincang) {
                    if (num != 0) {
                        id_xuanzhogn_layout.setVisibility(View.GONE);
                        img_yincang.setImageResource(R.drawable.xx);
                        isyincang = false;
                    }
                } else {
                    if (num != 0) {
                        id_xuanzhogn_layout.setVisibility(View.VISIBLE);
                        img_yincang.setImageResource(R.drawable.xs);
                        isyincang = true;
                    }
                }

                break;
            case R.id.all_tab_title_back_layout:
                finish();
                break;
            case R.id.title_left://确定
                // i is always below size inside the loop, so every id, including the last, is
                // followed by a semicolon: ids "3" and "7" give "3;7;".
                StringBuffer strBut = new StringBuffer();
                for (int i = 0; i < tagList.size(); i++) {
                    String id = tagList.get(i);
                    strBut.append(id);
                    if (i < tagList.size()) {
                        strBut.append(";");
                    }
                }
                System.out.println("---------------strID:" + strBut.toString());
                String biaoqian_id = strBut.toString();
                System.out.println("biaoqian_id============>" + biaoqian_id);

                // Tag texts are joined the same way, e.g. "A" and "B" give "A;B;".
                StringBuffer strButtext = new StringBuffer();
                for (int i = 0; i < tagtextstringList.size(); i++) {
                    String text = tagtextstringList.get(i);
                    strButtext.append(text);
                    if (i < tagtextstringList.size()) {
                        strButtext.append(";");
                    }
                }
                System.out
                        .println("---------text---选中的标签文字？？？---:" + strButtext.toString());
                String biaoqian_text = strButtext.toString();
                System.out.println("biaoqian_text============>" + biaoqian_text);

                if (biaoqian_id != null) {
                    // With nothing selected the user is prompted and the screen stays open.
                    if (num == 0) {

                        id_xuanzhogn_layout.setVisibility(View.GONE);
                        toastError("请选择标签进行搜索");
                    } else {
                        id_xuanzhogn_layout.setVisibility(View.VISIBLE);
                        // Both files are opened in append mode, so each confirm adds to what they
                        // already hold, e.g. "A;" then "B;C;" leaves "A;B;C;".
                        writeBiaoQianText(biaoqian_text);//写内部存储
                        writeBiaoQianId(biaoqian_id);//写内部存储
                        Intent intent = new Intent();
                        // The result carries an empty intent; the chosen tags reach the caller
                        // only through the two files.
                        pingjiaayiaddbiaoqian_activity.setResult(1, intent);
                        pingjiaayiaddbiaoqian_activity.finish();
                    }
                } else {
                    toastError("请选择标签进行搜索");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 向内部存储器写数据
     * 保存标签文本
     */
    private void writeBiaoQianText(String content) {

        // Writes the string's bytes in the default charset; any exception is caught and nothing is
        // reported.
        try {
            FileOutputStream fos = openFileOutput("biaoqiantext_file", Context.MODE_APPEND);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
        }
    }

    /**
     * 向内部存储器写数据
     * 保存标签的ID
     */
    private void writeBiaoQianId(String content) {

        // Same as writeBiaoQianText but into the id file.
        try {
            FileOutputStream fos = openFileOutput("biaoqianid_file", Context.MODE_APPEND);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
        }
    }


    /**
     * 加载所有标签的方式
     */
    private synchronized void loadRemoteEmployers() {
        // The blocking request runs on this new thread; all view work is posted back to the main
        // thread.
        final Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // Fetches with the BASEINFO parameters and turns the body into a QueryResult
                    // through the shared transformer.
                    final QueryResult<Map<String, Object>> result = JsonLoader
                            .getLoader(
                                    "http://www.service-host.example/wcfyonghu/appdatacustomer.svc/i_g_huoqusuoyoubiaoqian",
                                    mkSearchEmployerQueryStringMap(BASEINFO),
                                    pingjiaayiaddbiaoqian_activity)
                            .transform(QueryResultTransformer.getInstance());

                    // With no data the views are never built, so remennewList and quanbunewList
                    // stay null.
                    if (result == null || result.getDataInfo() == null
                            || result.getDataInfo().isEmpty()) {
                        pingjiaayiaddbiaoqian_activity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("没有得到所有标签=======>");
                            }
                        });
                    } else {
                        pingjiaayiaddbiaoqian_activity.runInMainThread(new Runnable() {
                            public void run() {
                                System.out.println("得到所有标签=========》");
                                // Assigned on the main thread before the message is sent, so
                                // handler_aunt_info reads the new rows.
                                aunt_deatail_info_map = result.getDataInfo();
                                handler_aunt_info.sendEmptyMessage(ALLBIAOQIANHANDLER);
                            }
                        });
                    }
                } catch (IOException e) {
                    // Only IOException is handled, by showing the network error toast on the main
                    // thread.
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            NetWorkUtil
                                    .showNetworkErrorToast(pingjiaayiaddbiaoqian_activity);
                        }
                    });
                }
            }
        });
        thread.start();
    }


    /**
     * 设置请求所有标签的参数
     */
    private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
        // BASEINFO asks for page 0 with up to 1000 rows; any other number sends an empty data map.
        final Map<String, Object> dataMap = new HashMap<String, Object>();
        switch (number) {
            case BASEINFO:
                dataMap.put("currentPage", 0);
                dataMap.put("pageSize", 1000);
                break;
            default:
                break;
        }
        return mkQueryStringMap(dataMap);
    }

    /**
     * 解析所有标签
     */
    private Handler handler_aunt_info = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                /**
                 * 解析所有标签
                 */
                case ALLBIAOQIANHANDLER:
                    System.out.println("case===ALLBIAOQIAN===>");
                    if (aunt_deatail_info_map != null) {
                        System.out.println("size===>" + aunt_deatail_info_map.size());
                        for (int i = 0; i < aunt_deatail_info_map.size(); i++) {
                            String biaoqian = (String) aunt_deatail_info_map.get(i).get("BIAOQIAN");
                            System.out.println("标签=====》" + biaoqian);
                        }

                        remennewList = new ArrayList<Map<String, Object>>();
                        // 用于存储热门标签0-9
                        for (int i = 0; i < 10 && i < aunt_deatail_info_map.size(); i++) {
                            remennewList.add(aunt_deatail_info_map.get(i));
                        }
                        System.out.println("remennewList====>" + remennewList.toString());
                        // Each delivery adds views without removing earlier ones.
                        initReMenData();//热门标签

                        quanbunewList = new ArrayList<Map<String, Object>>();
                        // 用于存储所有标签
                        for (int i = 10; i < aunt_deatail_info_map.size(); i++) {
                            quanbunewList.add(aunt_deatail_info_map.get(i));
                        }
                        System.out.println("quanbunewList====>" + quanbunewList.toString());
                        initData();//所有标签
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Wraps the data map in the request envelope with fixed version, sign, token and apiKey
     * values, the device id, a fresh UUID request id and the current time in milliseconds.
     */
    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        final ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");
        TelephonyManager telephonyManager = (TelephonyManager)pingjiaayiaddbiaoqian_activity.getSystemService(
                Context.TELEPHONY_SERVICE);
        // getDeviceId needs the phone-state permission, and this runs on the fetch thread.
        String clientId = telephonyManager.getDeviceId();
        reqProtocol.setClientId(clientId);
        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime((new Date()).getTime());
        if (dataMap != null) {
            String data = null;
            try {
                data = SingletonHolder.OBJECT_MAPPER
                        .writeValueAsString(dataMap);
            } catch (IOException e) {
                // On an encode failure data stays null, and setData below still receives it.
                Log.e("appLog", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }
        return reqProtocol.toRequestMap();
    }

    @Override
    public void onStatus(int statusCode, String body) {


    }

    /**
     * Runnables run on the main thread in the order posted.
     */
    public void runInMainThread(Runnable runnable) {
        handler.post(runnable);
    }


    /**
     * 显示网络错误提示
     */
    public void showNetworkErrorToast() {
        // Replaces the toast's default view with a plain TextView and centres it on screen.
        runInMainThread(new Runnable() {

            @Override
            public void run() {
                final Toast toast = Toast.makeText(
                        pingjiaayiaddbiaoqian_activity,
                        PingJiaAYi_AddBiaoQian_Activity.this
                                .getString(R.string.app_net_error),
                        Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                final TextView textView = new TextView(
                        getApplicationContext());
                textView.setText(
                        PingJiaAYi_AddBiaoQian_Activity.this
                                .getString(R.string.app_net_error));
                textView.setTextColor(
                        pingjiaayiaddbiaoqian_activity
                                .getResources().getColor(
                                R.color.app_dark_background));
                toast.setView(textView);
                toast.show();

            }
        });
    }

    /**
     * 显示标签错误提示，2秒后隐藏
     */
    public void toastError(String str) {

        toast_error.setText(str);
        toast_error.setVisibility(View.VISIBLE);
        // Each call schedules its own hide after 2000 ms, so an earlier call's timer can hide a
        // later message before its full two seconds.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                toast_error.setVisibility(View.GONE);
            }
        }, 2000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below, so the analytics library sees the screen's visible
        // time.
        MobclickAgent.onResume(this);
        System.out.println("onResume============>");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        System.out.println("onPause============>");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
