/*
 * Shows the payment-success screen. Its two buttons close the chain of activities that led here,
 * then switch MainActivity to an index. Which chain is closed depends on which of three intent
 * string extras was supplied: each non-null flag adds its own set of finish calls. The home link
 * passes index 0 to MainActivity.reset and the order button passes index 1.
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
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

//委托支付成功页面,委托支付时候的（支付方式）付款成功界面
public class WeiTuo_ZhiFuSussess_Activity extends Activity implements
        View.OnClickListener, HttpResponseListener {
    private RelativeLayout all_tab_title_back_layout;
    private TextView title_text;
    private Button btn_ckdd;//查看订单按钮
    /**
     * Only whether each of these three extras is null matters; their text is used for nothing but
     * logging.
     */
    private String weituozhifu_sussess;//委托支付成功标志
    private String weituozhifu_sussess2;//委托支付成功标志2
    private String weituozhifu_sussess3;//委托支付成功标志3
    private TextView back_home;//返回首页


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weituo_zhifu_sussess);
        // Starts Umeng push tracking for this app launch.
        PushAgent.getInstance(this).onAppStart();

        Intent intent = getIntent();
        weituozhifu_sussess = intent.getStringExtra("weituozhifu_sussess");
        System.out.println("委托支付成功界面====weituozhifu_sussess=》" + weituozhifu_sussess);
        weituozhifu_sussess2 = intent.getStringExtra("weituozhifu_sussess2");
        System.out.println("委托支付成功界面====weituozhifu_sussess2=》" + weituozhifu_sussess2);

        weituozhifu_sussess3 = intent.getStringExtra("weituozhifu_sussess3");
        System.out.println("委托支付成功界面====weituozhifu_sussess3=》" + weituozhifu_sussess3);

        initui();
    }

    private void initui() {
        all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
        // The back row is hidden, so the only ways out are the two buttons or the system back key,
        // even though its click listener is still attached below.
        all_tab_title_back_layout.setVisibility(View.GONE);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("支付成功");

        btn_ckdd = (Button) findViewById(R.id.btn_ckdd);
        back_home = (TextView) findViewById(R.id.back_home);
        back_home.setOnClickListener(this);
        btn_ckdd.setOnClickListener(this);
        all_tab_title_back_layout.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//友盟统计
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//友盟统计
    }

    @Override
    public void onStatus(int statusCode, String body) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_home://返回首页

                // Example: a launch carrying only weituozhifu_sussess2 finishes this screen,
                // ZhiFuActivity, AuntDetailActivity and SearchAuntActivity through their static
                // fields, then calls MainActivity.reset(0). Those static fields must already point
                // to created activities.
                if (weituozhifu_sussess != null) {
                    finish();
                    ZhiFuActivity.zhifuactivity.finish();

                    MainActivity.reset(0);

                }
                if (weituozhifu_sussess2 != null) {
                    finish();
                    ZhiFuActivity.zhifuactivity.finish();
                    AuntDetailActivity.auntdetailacitvity.finish();
                    SearchAuntActivity.searchauntactivity.finish();
                    MainActivity.reset(0);
                }
                if (weituozhifu_sussess3 != null) {
                    finish();
                    ZhiFuActivity.zhifuactivity.finish();
                    OrderItemZhiFUActivity.orderitemzhifuactivity.finish();
                    MainActivity.reset(0);
                }
                break;

            case R.id.btn_ckdd: // 查看订单
                // Closes the same sets of activities as the home branch, but passes 1 to
                // MainActivity.reset.
                if (weituozhifu_sussess != null) {
                    finish();
                    ZhiFuActivity.zhifuactivity.finish();
                    MainActivity.reset(1);
                }
                if (weituozhifu_sussess2 != null) {
                    finish();
                    ZhiFuActivity.zhifuactivity.finish();
                    AuntDetailActivity.auntdetailacitvity.finish();
                    SearchAuntActivity.searchauntactivity.finish();
                    MainActivity.reset(1);

                }
                if (weituozhifu_sussess3 != null) {
                    finish();
                    ZhiFuActivity.zhifuactivity.finish();
                    OrderItemZhiFUActivity.orderitemzhifuactivity.finish();
                    MainActivity.reset(1);
                }


                break;

            // Finishes only this screen and leaves the earlier payment activities in place.
            case R.id.all_tab_title_back_layout:
                finish();

                break;
        }

    }
}
