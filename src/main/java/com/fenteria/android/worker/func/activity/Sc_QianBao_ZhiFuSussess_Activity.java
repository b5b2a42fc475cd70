/*
 * Shows a payment-success screen with the redeemed item name and redemption code passed as intent
 * extras, and swallows the back key so the user leaves through the buttons. The view-orders button
 * closes this screen and the shop screens behind it through their static instance fields, then
 * opens the shop order list. The share icon opens the share screen.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class Sc_QianBao_ZhiFuSussess_Activity extends Activity implements View.OnClickListener, HttpResponseListener {

	private RelativeLayout all_tab_title_back_layout;
	/******************************title_text************************************/
	private TextView title_text;
	
	private Button btn_ckdd;
	
	/**
	 * When this extra is present, the view-orders button also finishes the Sc_YouJiShuCai_Activity
	 * instance; only its null check is used.
	 */
	private String sc_YouJiShuCai_Activity;
	private String name;
	private String duihuanma;
	
	private TextView appoint_sussess_content_lin1;
	private TextView appoint_sussess_content_lin2;
	private ImageView img_fx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sc_qianbao_zhifusussess);
		PushAgent.getInstance(this).onAppStart();
		initui();
	}


	private void initui() {
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		// The title-bar back area is hidden, so its click case below applies only if the area is
		// shown again.
		all_tab_title_back_layout.setVisibility(View.GONE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("支付成功");
		btn_ckdd = (Button) findViewById(R.id.btn_ckdd);
		
		name = getIntent().getStringExtra("name");//兑换名
		duihuanma = getIntent().getStringExtra("duihuanma");//兑换码
		sc_YouJiShuCai_Activity = getIntent().getStringExtra("sc_YouJiShuCai_Activity");
		
		
		appoint_sussess_content_lin1 = (TextView) findViewById(R.id.appoint_sussess_content_lin1);
		// A missing extra leaves the layout's default text in place.
		if (name !=null) {
			appoint_sussess_content_lin1.setText(name);
		}
		appoint_sussess_content_lin2 = (TextView) findViewById(R.id.appoint_sussess_content_lin2);
		if (duihuanma!=null) {
			appoint_sussess_content_lin2.setText(duihuanma);
		}
		
		
		btn_ckdd.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		
		img_fx = (ImageView) findViewById(R.id.img_fx);
		img_fx.setOnClickListener(this);
		
		
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
 
	}

 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
 

	@Override
	public void onStatus(int code, String message) {
		
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_ckdd: //查看订单
				// Each branch finishes this screen and the confirm-order and product-detail
				// screens through their static fields, which must be set or the call throws. The
				// second branch also finishes the Sc_YouJiShuCai_Activity screen. Both then call
				// MainActivity.reset with 4 before opening the order list.
				if (sc_YouJiShuCai_Activity == null) {
					finish();
					Sc_QueRenOrder_Activity.sc_QueRenOrder_Activity.finish();
					Sc_shangpingxiangqing_Activity.sc_shangpingxiangqing_Activity.finish();
					MainActivity.reset(4);
					Intent dd_intent = new Intent(this, Sc_Order_Activity.class);
					startActivity(dd_intent);
				}else {
					finish();
					Sc_QueRenOrder_Activity.sc_QueRenOrder_Activity.finish();
					Sc_shangpingxiangqing_Activity.sc_shangpingxiangqing_Activity.finish();
					com.fenteria.android.worker.func.activity.Sc_YouJiShuCai_Activity.sc_YouJiShuCai_Activity.finish();
					MainActivity.reset(4);
					Intent dd_intent = new Intent(this, Sc_Order_Activity.class);
					startActivity(dd_intent);
				}
				
				
				break;
			case R.id.all_tab_title_back_layout:
				finish();
				break;
			case R.id.img_fx://分享
				// Sharing opens another screen on top and leaves this one in place.
				Intent fx_Intent = new Intent(this, FenXiangYouLi_Activity.class);
				startActivity(fx_Intent);
				break;
		 

		default:
			break;
		}
	}
	

 
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed; with the title-bar back area hidden, the view-orders button
		// is the way to close this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
 
}
