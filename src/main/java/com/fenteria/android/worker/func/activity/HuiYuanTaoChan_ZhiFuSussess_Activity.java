/*
 * Shows a payment-success screen from four intent extras: order number, type, amount text and
 * account balance. Each extra is shown only when present, so missing ones leave the layout's own
 * text. Both buttons close this screen and the payment screen through ZhiFuActivity's static
 * reference, then call MainActivity.reset, with 0 for going home and 1 for viewing the order.
 * Umeng analytics is told about page resume and pause.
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

/**会员套餐支付成功界面*/
public class HuiYuanTaoChan_ZhiFuSussess_Activity extends Activity implements View.OnClickListener,HttpResponseListener {
	
	private Session session;
	/** 标题 */
	private TextView title_text;
	/** 标题栏返回按钮 */
	private RelativeLayout all_tab_title_back_layout;

	/**查看订单*/
	private Button btn_ckdd;
	/**返回首页*/
	private TextView back_home;
	/**线的上边内容1*/
	private TextView appoint_sussess_content_lin1;
	 /**线的上边内容2*/
	private TextView appoint_sussess_content_lin2;
	 /**线的上边内容3*/
	private TextView appoint_sussess_content_lin3;
	/**账号余额TextView*/
	private TextView tv_hytc_cg_yue;
	/**
	 * 订单号
	 */
	private String dingdanhao;
	/**
	 * Text shown on the first line above the divider.
	 */
	private String type;
	/**
	 * Text shown on the second line above the divider.
	 */
	private String jinr;
	/**
	 * Balance string, shown inside a sentence rather than on its own.
	 */
	private String yue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huiyuantaochan_zhifusussess);
		// 统计方案
		PushAgent.getInstance(this).onAppStart();

		session = Baomu51ApplicationCustomer.getInstance().getSession();
		initui();
	}
	
	/** 初始化页面 */
		private void initui(){
			// All four extras are read as strings, so the sender must put them as strings;
			// otherwise they come back null and are skipped.
			Intent intent = getIntent();
			dingdanhao = intent.getStringExtra("dingdanhao");
			System.out.println("HuiYuanTaoChan_ZhiFuSussess_Activity======dingdanhao===>"+dingdanhao);
			type =intent.getStringExtra("type");
			System.out.println("HuiYuanTaoChan_ZhiFuSussess_Activity======type===>"+type);
			jinr = intent.getStringExtra("jinr");
			System.out.println("HuiYuanTaoChan_ZhiFuSussess_Activity======jinr===>"+jinr);
			yue = intent.getStringExtra("yue");
			System.out.println("HuiYuanTaoChan_ZhiFuSussess_Activity======yue===>"+yue);
			
			all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
			all_tab_title_back_layout.setVisibility(View.GONE);
			title_text = (TextView) findViewById(R.id.title_text);
			title_text.setText("支付成功");
			

			
			btn_ckdd = (Button)findViewById(R.id.btn_ckdd);
			back_home = (TextView)findViewById(R.id.back_home);
			appoint_sussess_content_lin1 = (TextView)findViewById(R.id.appoint_sussess_content_lin1);
			// Null checks let callers omit any extra without crashing; the view then keeps its
			// layout default.
			if(type!=null){
				appoint_sussess_content_lin1.setText(type);
			}
			appoint_sussess_content_lin2 = (TextView)findViewById(R.id.appoint_sussess_content_lin2);
			if(jinr!=null){
				appoint_sussess_content_lin2.setText(jinr);
			}
			appoint_sussess_content_lin3 = (TextView)findViewById(R.id.appoint_sussess_content_lin3);
			if(dingdanhao!=null){
				appoint_sussess_content_lin3.setText(dingdanhao);
			}
			tv_hytc_cg_yue = (TextView)findViewById(R.id.tv_hytc_cg_yue);
			if(yue!=null){
				// For example, a yue of "50" produces "您已支付成功，账号余额为50元".
				tv_hytc_cg_yue.setText("您已支付成功，账号余额为"+yue+"元");
			}
			back_home.setOnClickListener(this);
			btn_ckdd.setOnClickListener(this);
			all_tab_title_back_layout.setOnClickListener(this);
		}
		
		@Override
		public void onResume() {
			super.onResume();
			// 统计页面
			MobclickAgent.onResume(this);
		}

		@Override
		public void onPause() {
			super.onPause();
			// Umeng pause is paired with the resume call above so the page time is recorded.
			MobclickAgent.onPause(this);
		}
			@Override
			public void onStatus(int flag, String content) {

			}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.back_home:
				this.finish();
				// Closing ZhiFuActivity too clears the payment flow from the stack before
				// switching MainActivity.
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(0);
				break;
			case R.id.btn_ckdd:
				this.finish();
				ZhiFuActivity.zhifuactivity.finish();
				// Same teardown as going home, but reset receives 1 instead of 0.
				MainActivity.reset(1);
				break;
			case R.id.all_tab_title_back_layout:
                this.finish();
				break;

			}
			
		}
		
}
