/*
 * Shows the screen confirming that a recharge payment succeeded. onCreate reads two Intent extras:
 * the paid amount "jine", which initui shows with a 元 suffix, and a routing tag, which onClick
 * uses to choose which screens to close. The earlier screens are reached through static fields on
 * other activities, so the button can finish them from here. The hardware back key is swallowed,
 * which leaves the button as the way off this screen. The analytics agent is told about each
 * onResume and onPause.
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
 * 充值返现支付成功界面
 *
 */
public class ChongZhiFanXian_ZhiFuSussess_Activity extends Activity implements View.OnClickListener,HttpResponseListener {
	private RelativeLayout all_tab_title_back_layout;                      // 返回
	/**
	 * Fetched from the application singleton in onCreate; nothing else in this class reads it.
	 */
	private Session session;//客户端存储账户信息的地方
    private Button btn_fhwdqb;                                           //返回我的钱包
    private TextView title_text;                                         //标题  
    private TextView tv_jine;//显示钱的标签
    private String jine;//传递过来的钱
    /**
     * Holds the routing tag from the Intent; onClick compares it with exact strings, and null
     * matches no branch.
     */
    private String woDeQianBao_ChongZhi_Activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chongzhifanxian_zhifu_sussess);
		PushAgent.getInstance(this).onAppStart();
		this.session = Baomu51ApplicationCustomer.getInstance().getSession();
		// The amount stays a string and is shown as given, so a missing extra leaves it null;
		// initui guards against that.
		jine =getIntent().getStringExtra("jine");
		System.out.println("jine==充值返现支付成功界面==>"+jine);
		initui();
	}

	/**
	 * Must run after setContentView, because each findViewById looks in the layout inflated there.
	 */
	private void initui() {
		this.all_tab_title_back_layout = (RelativeLayout) super.findViewById(R.id.all_tab_title_back_layout);
        this.all_tab_title_back_layout.setVisibility(View.GONE);
        this.title_text = (TextView) super.findViewById(R.id.title_text);
        this.title_text.setText("支付成功");
        
        this.btn_fhwdqb = (Button) super.findViewById(R.id.btn_fhwdqb);
        this.tv_jine = (TextView) super.findViewById(R.id.tv_jine);
       // With no amount the label keeps its layout text; an extra of "100" shows as "100元".
       if(jine!=null)
       {
    	this.tv_jine.setText(jine+"元");  
       }
      
        this.btn_fhwdqb.setOnClickListener(this);
        this.all_tab_title_back_layout.setOnClickListener(this);
        
        woDeQianBao_ChongZhi_Activity = getIntent().getStringExtra("woDeQianBao_ChongZhi_Activity");
        System.out.println("woDeQianBao_ChongZhi_Activity============>"+woDeQianBao_ChongZhi_Activity);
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
	/**
	 * Left empty because this screen sends no requests that would report a status.
	 */
	@Override public void onStatus(int code, String content) {
	}

	
	@Override public void onClick(View v) {
		switch (v.getId()) {
			
			//返回我的钱包
			case R.id.btn_fhwdqb:
				// Exact tag match: a null or unknown tag runs no branch, so the button does
				// nothing and the screen stays open.
				if(woDeQianBao_ChongZhi_Activity!=null&&woDeQianBao_ChongZhi_Activity.equals("woDeQianBao_ChongZhi_Activity"))
				{
					// Plain case: closes this screen and the recharge screen, uncovering whatever
					// was below them.
					finish();
					WoDeQianBao_ChongZhi_Activity.woDeQianBao_ChongZhi_Activity.finish();
				}else if(woDeQianBao_ChongZhi_Activity!=null&&woDeQianBao_ChongZhi_Activity.equals("woDeQianBao_ChongZhi_Activitytwo"))
				{
					// The "two" tag also calls MainActivity.reset(2) and then opens a new
					// WoDeQianBao_Activity.
					finish();
					WoDeQianBao_ChongZhi_Activity.woDeQianBao_ChongZhi_Activity.finish();
					MainActivity.reset(2);
					Intent intent = new Intent(this, WoDeQianBao_Activity.class);
					startActivity(intent);
				}else if(woDeQianBao_ChongZhi_Activity!=null&&woDeQianBao_ChongZhi_Activity.equals("woDeQianBao_ChongZhi_Activitythree"))
				{
					// The "three" tag also finishes the scan-pay and MyDataCompactActivity screens
					// held in static fields before the same reset and wallet launch.
					finish();
					WoDeQianBao_ChongZhi_Activity.woDeQianBao_ChongZhi_Activity.finish();
					SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
					MyDataCompactActivity.mydatacompact.finish();
					MainActivity.reset(2);
					Intent intent = new Intent(this, WoDeQianBao_Activity.class);
					startActivity(intent);
				}
				break;
			case R.id.all_tab_title_back_layout:
				finish();
				break;	
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Returning true consumes the back key, so it never reaches the default handling that
		 // would finish the activity.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 return true;
		     } 
		return super.onKeyDown(keyCode, event);
	}



	
}
