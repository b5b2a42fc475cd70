/*
 * Shows a payment-failure screen and, when the user leaves, closes the screens of whichever
 * payment flow opened it. The caller marks its flow by putting one or more string extras in the
 * intent, and initui stores each one in a field. Only whether an extra is null matters; its value
 * is never read. On either exit button, onClick checks the markers in a fixed order, and the first
 * non-null one decides which earlier screens are finished through their static references before
 * MainActivity.reset(1) is called.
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
 * 类的功能描述：支付失败（记得判断活动）
 */
public class ZhiFuFailure_Activity extends Activity implements View.OnClickListener,
		HttpResponseListener {
	private Button quilk_appoint_next_button;
	private String dingdanhao;
	private TextView sb_ddbh;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private Session session;
	/**
	 * Each of these fields holds the intent extra with the same key. A non-null value marks the
	 * flow this screen came from, and the value itself is never used.
	 */
	private String zhifuactivity;
	private String saomiaozhifuactivity;
	private String htsaomiaozhifuactivity;
	private String zhifuactivitywx;
	private String saomiaozhifuactivitywx;
	private String htsaomiaozhifuactivitywx;
	private String yuezhifufangshi;
	private String weituozhifu_sussess2;
	private TextView back_home;
	//小时工那边过来的需要提前回退两个界面
	private String appointment_hour_worker_activity;
	private String appointment_yuyue_hugong_activity;
	private String order_daizhifu;
	private String smzf_dingdanhao;
	private String woDeQianBao_ChongZhi_Activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhifu_failure);
		// Reports this activity's start to the push library, as each screen does on creation.
		PushAgent.getInstance(this).onAppStart();
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		initui();
	}

	/**
	 * Reads every extra before any view is bound. A key the caller did not send stays null, so it
	 * never selects a branch in onClick.
	 */
	private void initui() {

		Intent intent = getIntent();
		dingdanhao = intent.getStringExtra("dingdanhao");
		System.out.println("支付失败界面==小时工订单号=》" + dingdanhao);
		smzf_dingdanhao = intent.getStringExtra("smzf_dingdanhao");
		System.out.println("支付失败界面==支付工资订单号=》" + smzf_dingdanhao);
		zhifuactivity = intent.getStringExtra("zhifuactivity");
		System.out.println("支付失败界面-===zhifuactivity=》" + zhifuactivity);
		saomiaozhifuactivity = intent.getStringExtra("saomiaozhifuactivity");
		System.out.println("支付失败界面-===saomiaozhifuactivity=》"
				+ saomiaozhifuactivity);
		htsaomiaozhifuactivity = intent
				.getStringExtra("htsaomiaozhifuactivity");
		System.out.println("支付失败界面-===htsaomiaozhifuactivity=》"
				+ htsaomiaozhifuactivity);
		zhifuactivitywx = intent.getStringExtra("zhifuactivitywx");
		System.out.println("支付失败界面-===zhifuactivitywx=》" + zhifuactivitywx);
		saomiaozhifuactivitywx = intent
				.getStringExtra("saomiaozhifuactivitywx");
		System.out.println("支付失败界面-===saomiaozhifuactivitywx=》"
				+ saomiaozhifuactivitywx);
		htsaomiaozhifuactivitywx = intent
				.getStringExtra("htsaomiaozhifuactivitywx");
		System.out.println("支付失败界面-===htsaomiaozhifuactivitywx=》"
				+ htsaomiaozhifuactivitywx);
		yuezhifufangshi = intent.getStringExtra("yuezhifufangshi");
		System.out.println("支付失败界面-===yuezhifufangshi=》" + yuezhifufangshi);
		weituozhifu_sussess2 = intent.getStringExtra("weituozhifu_sussess2");
		System.out.println("支付失败界面-===weituozhifu_sussess2=》"
				+ weituozhifu_sussess2);
		order_daizhifu = intent.getStringExtra("order_daizhifu");
		System.out.println("支付失败界面======order_daizhifu===>"+ order_daizhifu);
		woDeQianBao_ChongZhi_Activity = intent
		.getStringExtra("woDeQianBao_ChongZhi_Activity");
		System.out.println("支付失败界面======woDeQianBao_ChongZhi_Activity===>" + woDeQianBao_ChongZhi_Activity);
		
		appointment_hour_worker_activity = intent
		.getStringExtra("appointment_hour_worker_activity");
		System.out.println("支付失败界面======appointment_hour_worker_activity===>" + appointment_hour_worker_activity);
		
		appointment_yuyue_hugong_activity = intent
		.getStringExtra("appointment_yuyue_hugong_activity");
		System.out.println("支付失败界面======appointment_yuyue_hugong_activity===>" + appointment_yuyue_hugong_activity);
		
		// The title back layout is hidden, so the user normally sees only the two buttons below,
		// even though a click listener is set on it later.
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		
		all_tab_title_back_layout.setVisibility(View.GONE);
		
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("支付失败");
		
		quilk_appoint_next_button = (Button) findViewById(R.id.quilk_appoint_next_button);
		back_home = (TextView) findViewById(R.id.back_home);
		sb_ddbh = (TextView) findViewById(R.id.sb_ddbh);
		// If the caller sends both order numbers, the second check overwrites the first and
		// smzf_dingdanhao is shown. If neither is sent, the view keeps its layout text.
		if (dingdanhao != null) {
			sb_ddbh.setText(dingdanhao);
		}
		if (smzf_dingdanhao != null) {
		sb_ddbh.setText(smzf_dingdanhao);
	}
		back_home.setOnClickListener(this);
		quilk_appoint_next_button.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
	}

	/**
	 * The analytics agent expects a resume call paired with each pause call, in step with the
	 * activity lifecycle.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Left empty: status callbacks have no effect on this screen.
	 */
	@Override
	public void onStatus(int responseId, String msg) {

	}

	@Override
	public void onClick(View v) {
		// In each case below, the first non-null marker in the else-if chain wins. For example, if
		// both zhifuactivity and yuezhifufangshi are set, only the zhifuactivity branch runs.
		switch (v.getId()) {
		case R.id.quilk_appoint_next_button:
			// The single | evaluates both comparisons, and the test is true if either WeChat
			// scan-pay marker is set. So an intent carrying only htsaomiaozhifuactivitywx takes
			// this branch and never reaches its own branch further down.
			if (saomiaozhifuactivitywx != null | htsaomiaozhifuactivitywx !=null) { 
				// Each branch finishes this screen and then the static references of the flow's
				// earlier screens. This requires those screens to have been created in this
				// process: a null static reference would throw NullPointerException here.
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
				
			}else if(appointment_hour_worker_activity!=null){
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				Appointment_Hour_WorkerActivity.appointment_hour_worker_activity.finish();
				MainActivity.reset(1);
				
				
			}else if(appointment_yuyue_hugong_activity!=null){
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				Appointment_YuYue_HuGongActivity.appointment_yuyue_hugong_activity.finish();
				MainActivity.reset(1);
				
				
			}else if(zhifuactivity!=null){
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
				
				
			}else if(saomiaozhifuactivity!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
				
			}else if(zhifuactivitywx!=null){
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
					
			}else if(saomiaozhifuactivitywx!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MainActivity.reset(1);
				
			}else if(htsaomiaozhifuactivity!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
				
			}else if(htsaomiaozhifuactivitywx!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
				
			}else if(yuezhifufangshi!=null){//之前是余额支付
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
				
			}else if(weituozhifu_sussess2!=null){
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
				
			}else if(order_daizhifu!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
			
				MainActivity.reset(1);
				System.out.println("订单列表给保姆发工资待支付过来的==支付失败界面=查看订单=>");
				
			}
			
			else if(woDeQianBao_ChongZhi_Activity!=null){
				System.out.println("个人中心点击我的钱包过来的==支付失败界面=查看订单=>");
				finish();
				WoDeQianBao_ChongZhi_Activity.woDeQianBao_ChongZhi_Activity.finish();
				WoDeQianBao_Activity.woDeQianBao_Activity.finish();
				MainActivity.reset(1);
			}
			
		break;
		// This chain checks fewer markers than the one above. It has no branch for either
		// appointment marker, so an intent carrying only those finishes nothing here.
		case R.id.back_home:
			System.out.println("back_home");
			if (zhifuactivity!=null) {
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
				
				
			}else if (saomiaozhifuactivity!=null) {
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
				
			} else if (zhifuactivitywx!=null) {
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				
				
			}else if(saomiaozhifuactivitywx!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MainActivity.reset(1);
				
			}else if(htsaomiaozhifuactivity!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
				
			}else if(htsaomiaozhifuactivitywx!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MyDataCompactActivity.mydatacompact.finish();
				MainActivity.reset(1);
			//余额支付失败界面点击回主页回退清理return界面
			}else if(yuezhifufangshi!=null){
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
				
			}else if(weituozhifu_sussess2!=null){
				finish();
				ZhiFuActivity.zhifuactivity.finish();
				MainActivity.reset(1);
				
			}else if(order_daizhifu!=null){
				finish();
				SaoMiaoZhiFuActivity.saomiaozhifuactivity.finish();
				MainActivity.reset(1);
				System.out.println("订单列表给保姆发工资待支付过来的==支付失败界面=查看订单=>");
			}
			
			else if(woDeQianBao_ChongZhi_Activity!=null){
				System.out.println("个人中心点击我的钱包过来的==支付失败界面=查看订单=>");
				finish();
				WoDeQianBao_ChongZhi_Activity.woDeQianBao_ChongZhi_Activity.finish();
				WoDeQianBao_Activity.woDeQianBao_Activity.finish();
				MainActivity.reset(1);
			}
			
			
			
			
			break;
		// Closes only this screen, leaving every earlier payment screen on the back stack.
		case R.id.all_tab_title_back_layout:

			finish();
			break;
		default:
			break;
		}

	}
}
