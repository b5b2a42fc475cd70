/*
 * Shows a payment-failure screen for an order whose number arrives in the "dingdanhao" intent
 * extra. The user can either close this screen to return to the previous one, or go home, which
 * also closes the payment screen through its static reference and calls MainActivity.reset(1).
 * Page visits are reported to Umeng analytics in onResume and onPause.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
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

/**会员套餐支付失败界面*/
public class HuiYuanTaoChan_ZhiFuFailure_Activity extends Activity implements View.OnClickListener,HttpResponseListener {
	
	private Session session;
	/** 标题 */
	private TextView title_text;
	/** 标题栏返回按钮 */
	private RelativeLayout all_tab_title_back_layout;
	/**继续支付按钮*/
	private Button quilk_appoint_next_button;
	/**返回首页*/
	private TextView back_home;
	/**订单号*/
	private String dingdanhao;
	private TextView sb_ddbh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifu_failure);
		// 统计方案
		PushAgent.getInstance(this).onAppStart();

		session = Baomu51ApplicationCustomer.getInstance().getSession();
		initui();
	}
	
	/** 初始化页面 */
		private void initui(){
			// The extra may be absent; then this stays null and sb_ddbh keeps its layout text.
			dingdanhao = getIntent().getStringExtra("dingdanhao");
			System.out.println("支付失败界面==小时工订单号=》"+dingdanhao);
			all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
			// The title back area is hidden, so although it gets a listener below, the visible
			// ways out are the two buttons.
			all_tab_title_back_layout.setVisibility(View.GONE);
			title_text = (TextView) findViewById(R.id.title_text);
			title_text.setText("支付失败");
			
			quilk_appoint_next_button = (Button)findViewById(R.id.quilk_appoint_next_button);
			back_home = (TextView)findViewById(R.id.back_home);
			sb_ddbh = (TextView)findViewById(R.id.sb_ddbh);
			if(dingdanhao!=null){
				sb_ddbh.setText(dingdanhao);
			}
			back_home.setOnClickListener(this);
			quilk_appoint_next_button.setOnClickListener(this);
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
			MobclickAgent.onPause(this);
		}
			@Override
			public void onStatus(int flag, String content) {

			}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.quilk_appoint_next_button:
				// Only closes this screen, which returns the user to the activity beneath it so
				// they can pay again.
				this.finish();
				break;
			case R.id.back_home:
				System.out.println("back_home");
				this.finish();
				// The payment activity is reached through a static field on ZhiFuActivity and is
				// closed here as well, so it is not left beneath the home screen.
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
				break;
			case R.id.all_tab_title_back_layout:
				this.finish();
				break;
			}
			
		}
		
}
