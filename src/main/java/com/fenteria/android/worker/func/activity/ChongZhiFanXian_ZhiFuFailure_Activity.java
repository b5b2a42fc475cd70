/*
 * Payment-failure screen whose title back bar is hidden and whose back key is swallowed, so the
 * user can leave only through its two buttons. The "woDeQianBao_ChongZhi_Activity" extra selects
 * how far back_qianbao unwinds: finish this and the recharge screen; also reset MainActivity with
 * 2 and open WoDeQianBao_Activity; or additionally finish the scan-payment and compact screens
 * first.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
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
 * 支付失败
 * */
public class ChongZhiFanXian_ZhiFuFailure_Activity extends Activity implements
		View.OnClickListener, HttpResponseListener
{
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private Button quilk_appoint_next_button;
	private Session session;
	private TextView tv_jine;
	private Button back_qianbao;
	/**
	 * Only the three exact strings tested in onClick do anything; null or any other value makes
	 * back_qianbao a no-op.
	 */
	private String woDeQianBao_ChongZhi_Activity;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chongzhifanxian_zhifu_failure);
		PushAgent.getInstance(this).onAppStart();
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		initui();
	}

	private void initui()
	{
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		// The bar is hidden, so its listener and its case in onClick cannot fire while it stays
		// gone.
		all_tab_title_back_layout.setVisibility(View.GONE);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("支付失败");
		tv_jine = (TextView) findViewById(R.id.tv_jine);
		
		quilk_appoint_next_button = (Button) findViewById(R.id.quilk_appoint_next_button);
		back_qianbao = (Button) findViewById(R.id.back_qianbao);
		back_qianbao.setOnClickListener(this);
		quilk_appoint_next_button.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		woDeQianBao_ChongZhi_Activity=getIntent().getStringExtra("woDeQianBao_ChongZhi_Activity");
		System.out.println("woDeQianBao_ChongZhi_Activity============>"+woDeQianBao_ChongZhi_Activity);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStatus(int statusCode, String body)
	{
	}

	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.quilk_appoint_next_button:
			// Finishes only this screen, leaving the recharge screen underneath.
			this.finish();
			break;
		case R.id.back_qianbao:
			System.out.println("back_qianbao");
			if(woDeQianBao_ChongZhi_Activity!=null && woDeQianBao_ChongZhi_Activity.equals("woDeQianBao_ChongZhi_Activity")){
				this.finish();
				// Relies on the static field on WoDeQianBao_ChongZhi_Activity holding a live
				// instance; a null there throws NullPointerException.
				WoDeQianBao_ChongZhi_Activity.woDeQianBao_ChongZhi_Activity.finish();
			}else if(woDeQianBao_ChongZhi_Activity!=null && woDeQianBao_ChongZhi_Activity.equals("woDeQianBao_ChongZhi_Activitytwo")){
				this.finish();
				WoDeQianBao_ChongZhi_Activity.woDeQianBao_ChongZhi_Activity.finish();
				MainActivity.reset(2);
				Intent intent = new Intent(this,WoDeQianBao_Activity.class);
				startActivity(intent);
			}else if(woDeQianBao_ChongZhi_Activity!=null && woDeQianBao_ChongZhi_Activity.equals("woDeQianBao_ChongZhi_Activitythree")){
				this.finish();
				WoDeQianBao_ChongZhi_Activity.woDeQianBao_ChongZhi_Activity.finish();
				// Same precondition for the static instances of SaoMiaoZhiFuActivity and
				// MyDataCompactActivity.
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(2);
				// finish only marks the screens to close, so the wallet screen still starts from
				// this context.
				Intent intent = new Intent(this,WoDeQianBao_Activity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.all_tab_title_back_layout:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Consuming the back key keeps onBackPressed from running, so back cannot dismiss the
			// screen; other keys get the default handling.
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

}
