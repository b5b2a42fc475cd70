/*
 * Shows the failure screen for an online payment and lets the user leave it along the path that
 * matches where the payment began. onCreate inflates the layout, starts the push agent and fetches
 * the session, then initui reads the order number and flow flags from the launching Intent, fills
 * the title and order number, and attaches the click listener. onClick picks a cleanup path from
 * those flags: it finishes this screen, the scan-pay activity and sometimes one flow-specific
 * screen through their static references, then calls MainActivity.reset(1). The two bottom buttons
 * run the same chain of checks.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 描述:  在线微信支付失败界面
 */
public class ZaiXianJiaoFei_ZhiFuFailure_Activity extends Activity implements View.OnClickListener, HttpResponseListener {

    private Session                 session;            // 会话工具类
    private TextView                back_home;
    private Button quilk_appoint_next_button;
    private TextView                title_text;
    private TextView                sb_ddbh;            // 订单号
    private RelativeLayout          all_tab_title_back_layout;
    /**
     * Each of these strings holds an Intent extra from initui; onClick mostly treats a non-null
     * value as "came from this flow", and for pingtaifuwufei it also compares the text.
     */
    private String                  dingdanhao;
    private String                  baoxianactivity;
    private String                  order_daizhifu;
    private String                  pingtaifuwufei;
    private String                  ht_pingtaifuwufei;
    private String                  yufubaomugongzi;
    private String                  gongzi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhifu_failure);
        /**
         * @module 集成推送后台初始化配置
         */
        PushAgent mPushAgent = PushAgent.getInstance(this);
        // The push SDK's per-start call runs before the UI is built, on every creation of this
        // screen.
        mPushAgent.onAppStart();

        // The session comes from the application-wide singleton rather than the Intent.
        session = Baomu51ApplicationCustomer.getInstance().getSession();
        // Must come after setContentView, because initui looks up views in the inflated layout.
        initui();
    }

    private void initui() {
        Intent intent = getIntent();
        dingdanhao = intent.getStringExtra("dingdanhao");
        System.out.println("支付失败界面==小时工订单号=》" + dingdanhao);
        all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
        // The title back area is hidden, so the listener set on it at the end of initui has no
        // effect while it stays GONE.
        all_tab_title_back_layout.setVisibility(View.GONE);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("支付失败");
        quilk_appoint_next_button = (Button) findViewById(R.id.quilk_appoint_next_button);
        back_home = (TextView) findViewById(R.id.back_home);
        sb_ddbh = (TextView) findViewById(R.id.sb_ddbh);
        // If the extra is missing, the order-number field keeps whatever text the layout gives it.
        if (dingdanhao != null) {
            sb_ddbh.setText(dingdanhao);
        }
        pingtaifuwufei = intent.getStringExtra("pingtaifuwufei");// 在线缴费，平台服务费
        System.out.println("微信支付失败界面===在线缴费，平台服务费====pingtaifuwufei=》" + pingtaifuwufei);
        ht_pingtaifuwufei = intent.getStringExtra("ht_pingtaifuwufei");
        System.out.println("微信支付失败界面===合同过来支付的平台服务费====ht_pingtaifuwufei=》" + ht_pingtaifuwufei);
        yufubaomugongzi = intent.getStringExtra("yufubaomugongzi");// 在线缴费，预付保姆工资
        System.out.println("微信支付失败界面===在线缴费，预付保姆工资====yufubaomugongzi=》" + yufubaomugongzi);
        baoxianactivity = intent.getStringExtra("baoxianactivity");// 在线缴费，保险费
        System.out.println("微信支付失败界面===在线缴费，保险费====baoxianactivity=》" + baoxianactivity);

        gongzi = intent.getStringExtra("gongzi");// 从合同发工资界面过来
        System.out.println("微信支付失败界面===从合同发工资界面过来====gongzi=》" + gongzi);
        order_daizhifu = intent.getStringExtra("order_daizhifu");// 代表是从订单列表待支付到支付界面的
        System.out.println("ZaiXianJiaoFei_ZhiFuFailure_Activity==代表是从订单列表待支付到支付界面的====order_daizhifu====>" + order_daizhifu);


        back_home.setOnClickListener(this);
        quilk_appoint_next_button.setOnClickListener(this);
        all_tab_title_back_layout.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired so the analytics SDK can measure time on
        // this screen; removing one breaks that pairing.
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /******************************************** HttpResponseListener **********************************************************************************************/
    /*************************************** 网络响应监听 ********************************************************/
    @Override
    public void onStatus(int code, String result) {

    }


    @Override
    public void onClick(View v) {
        // Every branch finishes this activity before finishing the screens beneath it, so the user
        // does not land back on a stale payment screen.
        switch (v.getId()) {
            case R.id.quilk_appoint_next_button:// 返回首页 报名
                // Matches the exact value "pingtaifuwufei", or no service-fee extra but a
                // prepaid-wage extra: e.g. pingtaifuwufei=null, yufubaomugongzi="1" lands here.
                if ("pingtaifuwufei".equals(pingtaifuwufei) || (pingtaifuwufei == null && yufubaomugongzi != null)) {// 在线缴费界面，平台服务费处理
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    MainActivity.reset(1);
                } else if (pingtaifuwufei != null && !pingtaifuwufei.equals("pingtaifuwufei3")) {// 在线缴费界面，平台服务费处理
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    MainActivity.reset(1);
                } else if (pingtaifuwufei != null || (yufubaomugongzi != null && pingtaifuwufei.equals("pingtaifuwufei3"))) {// 在线缴费界面，平台服务费处理
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    MyYouHuiQuan_Activity.myYouHuiQuan_Activity.finish();
                    MainActivity.reset(1);
                } else if (ht_pingtaifuwufei != null) {// 合同处理
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    MyDataCompactActivity.mydatacompact.finish();
                    MainActivity.reset(1);
                } else if (baoxianactivity != null) {// 保险处理
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    BaoXian_Activity.baoXian_Activity.finish();
                    MainActivity.reset(1);
                } else if (order_daizhifu != null) {// 从订单列表过来的支付流程
                    System.out.println("代表是从订单列表待支付到支付界面的==查看订单=order_daizhifu != null==>");
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    MainActivity.reset(1);
                }
                break;
            // Repeats the chain above check for check, so any change to one button's branches must
            // be made to the other as well.
            case R.id.back_home:// 返回首页 报名
                System.out.println("back_home");
                if ("pingtaifuwufei".equals(pingtaifuwufei) || (pingtaifuwufei == null && yufubaomugongzi != null)) {// 在线缴费界面，平台服务费处理
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    MainActivity.reset(1);
                } else if (pingtaifuwufei != null && !pingtaifuwufei.equals("pingtaifuwufei3")) {// 在线缴费界面，平台服务费处理
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    MainActivity.reset(1);
                } else if (pingtaifuwufei != null || (yufubaomugongzi != null && pingtaifuwufei.equals("pingtaifuwufei3"))) {// 在线缴费界面，平台服务费处理
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    MyYouHuiQuan_Activity.myYouHuiQuan_Activity.finish();
                    MainActivity.reset(1);
                } else if (ht_pingtaifuwufei != null) {// 合同处理
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    MyDataCompactActivity.mydatacompact.finish();
                    MainActivity.reset(1);
                } else if (baoxianactivity != null) {// 保险处理
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    BaoXian_Activity.baoXian_Activity.finish();
                    MainActivity.reset(1);
                } else if (order_daizhifu != null) {// 从订单列表过来的支付流程
                    System.out.println("代表是从订单列表待支付到支付界面的==查看订单=order_daizhifu != null==>");
                    finish();
                    SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
                    MainActivity.reset(1);
                }
                break;
            // Closes only this screen, without touching the payment or flow screens beneath it.
            case R.id.all_tab_title_back_layout:
                finish();
                break;
        }
    }


}
