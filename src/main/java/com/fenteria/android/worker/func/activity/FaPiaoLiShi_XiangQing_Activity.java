/*
 * Shows the details of one past invoice request. onCreate sets the layout, stores this instance in
 * the static field and calls initui. initui parses the JSON string extra "employer" with the
 * shared Jackson ObjectMapper into a map, copies its values into the str_ fields and writes each
 * non-null one into its TextView. When the "fpls_fplx" extra names a plain VAT invoice, the
 * taxpayer-id, bank and account rows are hidden. The Handler created at the end of onCreate is
 * what runInMainThread posts to, so the error toast can be shown only after onCreate has returned.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Map;

/**
 * 
 * 功能:发票历时详情
 *
 */
public class FaPiaoLiShi_XiangQing_Activity extends Activity implements
		OnClickListener, HttpResponseListener {
	/**
	 * Points to the most recently created instance; the network error toast uses it as its context
	 * and to look up a colour.
	 */
	public static FaPiaoLiShi_XiangQing_Activity faPiaoLiShi_XiangQing_Activity;

	private Session session;

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;// 头部标题

	/**
	 * Raw values from the parsed map. Each stays null when its key is absent or parsing fails, and
	 * initui then leaves that view's layout text in place.
	 */
	private String str_fplx, str_fwlx, str_ddje,str_fptt, str_nsrsbh, str_khh, str_khzh, str_sjr,
			str_dz, str_dh;

	private Handler handler;
	private TextView toast_error;

	private LinearLayout layout_shibiehao, layout_kaihuhang, layout_zhanghu;
	private View xian_taitou, xian_shibiehao, xian_kaihuhang;
	// 发票信息labels
	private TextView tv_fpli_fplx, tv_fpls_ddlx, tv_fpls_ddje, tv_fpls_fptt,
			tv_fpls_nsrsbh, tv_fpls_khh, tv_fpls_khzh, tv_fpls_sjr, tv_fpli_dz;
	private String fpls_fplx;//发票类型

	@SuppressWarnings("static-access")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fapiaolishixiangqing);
		// 推送
		PushAgent.getInstance(this).onAppStart();

		// Static field written through this, which is why the static-access warning is suppressed.
		this.faPiaoLiShi_XiangQing_Activity = this;
		initui();
		// Built on the UI thread, so every Runnable posted by runInMainThread runs there.
		handler = new Handler();// 全局定义
	}

	// 初始化界面
	private void initui() {

		// 获取从上一个页面传递过来的参数
		Intent intent = this.getIntent();
		String employerJson = intent.getStringExtra("employer");
		Map<String, Object> employer;
		try {
			// A JSON object read as Map.class gives String keys. On IOException nothing below is
			// assigned and every str_ field keeps null.
			employer = SingletonHolder.OBJECT_MAPPER.readValue(employerJson,
					Map.class);
			System.out.println("employer===========>" + employer);
			str_fplx = (String) employer.get("FAPIAOLEIXING");
			str_fwlx = (String) employer.get("FAPIAONEIRONG");
			// 截断成整数
			Double doublejine=(Double) employer.get("JINE");
			// The int cast truncates toward zero: a JINE of 199.99 becomes "199" and is shown as
			// "199元".
			int intjine=(int) doublejine.doubleValue();
			str_ddje = String.valueOf(intjine);
			
			
			str_fptt = (String) employer.get("TAITOU");// String
			str_nsrsbh = (String) employer.get("NASHUIRENSHIBIEMA");// String
			str_khh = (String) employer.get("KAIHUHANG");// String
			str_khzh = (String) employer.get("KAIHUZHANGHU");// String
			str_sjr = (String) employer.get("SHOUJIANREN");// String
			str_dz = (String) employer.get("KUAIDI_DIZHI");// String
			str_dh = (String) employer.get("LIANXIDIANHUA");// String

		} catch (IOException e) {
			e.printStackTrace();
		}

		xian_taitou = findViewById(R.id.xian_taitou);
		xian_shibiehao = findViewById(R.id.xian_shibiehao);
		xian_kaihuhang = findViewById(R.id.xian_kaihuhang);
		// 各条中条隐藏块
		layout_shibiehao = (LinearLayout) findViewById(R.id.layout_shibiehao);
		layout_kaihuhang = (LinearLayout) findViewById(R.id.layout_kaihuhang);
		layout_zhanghu = (LinearLayout) findViewById(R.id.layout_zhanghu);

		// 发票类型
		fpls_fplx = getIntent().getStringExtra("fpls_fplx");
		System.out.println("fpls_fplx=====initui======>" + fpls_fplx);

		// Only this exact type hides the three separator lines and the three detail rows. Any
		// other value leaves them visible.
		if (fpls_fplx.equals("增值税普通发票")) {
            xian_taitou.setVisibility(View.GONE);
			xian_shibiehao.setVisibility(View.GONE);
			xian_kaihuhang.setVisibility(View.GONE);
			// 其他lin隐藏
			layout_shibiehao.setVisibility(View.GONE);
			layout_kaihuhang.setVisibility(View.GONE);
			layout_zhanghu.setVisibility(View.GONE);

		}

		toast_error = (TextView) findViewById(R.id.toast_error);

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		// 头部标题
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("发票详情");

		// 发票类型
		tv_fpli_fplx = (TextView) findViewById(R.id.tv_fpli_fplx);
		if (str_fplx != null) {
			tv_fpli_fplx.setText(str_fplx);
		}
		tv_fpls_ddlx = (TextView) findViewById(R.id.tv_fpls_ddlx);
		if (str_fwlx != null) {
			tv_fpls_ddlx.setText(str_fwlx);
		}
		tv_fpls_ddje = (TextView) findViewById(R.id.tv_fpls_ddje);
		if (str_ddje != null) {
			tv_fpls_ddje.setText(str_ddje+"元");
		}
		tv_fpls_fptt = (TextView) findViewById(R.id.tv_fpls_fptt);
		if (str_fptt != null) {
			tv_fpls_fptt.setText(str_fptt);
		}
		tv_fpls_nsrsbh = (TextView) findViewById(R.id.tv_fpls_nsrsbh);
		if (str_nsrsbh != null) {
			tv_fpls_nsrsbh.setText(str_nsrsbh);
		}
		tv_fpls_khh = (TextView) findViewById(R.id.tv_fpls_khh);
		if (str_khh != null) {
			tv_fpls_khh.setText(str_khh);
		}
		tv_fpls_khzh = (TextView) findViewById(R.id.tv_fpls_khzh);
		if (str_khzh != null) {
			tv_fpls_khzh.setText(str_khzh);
		}
		tv_fpls_sjr = (TextView) findViewById(R.id.tv_fpls_sjr);
		if (str_sjr != null) {
			// Recipient and phone share one line, joined by two spaces. The phone is shown only
			// when the recipient is non-null.
			tv_fpls_sjr.setText(str_sjr + "  " + str_dh);
		}

		tv_fpli_dz = (TextView) findViewById(R.id.tv_fpli_dz);
		if (str_dz != null) {
			tv_fpli_dz.setText(str_dz);
		}

		// Tapping the header back area reaches onClick, which finishes this screen.
		all_tab_title_back_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	// 获取网络数据 失败
	public void showNetworkErrorToast() {
		// Posting through the handler lets callers on a network thread show the toast safely on
		// the UI thread.
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(faPiaoLiShi_XiangQing_Activity,
						getString(R.string.app_net_error), Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				// Replaces the toast's default view with a plain TextView in app_dark_background
				// colour, centred on the screen.
				TextView textView = new TextView(getApplicationContext());
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(faPiaoLiShi_XiangQing_Activity
						.getResources().getColor(R.color.app_dark_background));
				toast.setView(textView);
				toast.show();
			}
		});
	}

	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The session is read again from the application object on every resume, so it reflects
		// any change made while paused.
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		System.out.println("onResume======>");
		// umeng计数
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("onPause======>");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStatus(int statusCode, String body) {

	}

	/**
	 * Shows the message in the inline toast_error view, then hides it 2000 ms later. The Handler
	 * is created on the calling thread, so that thread needs a Looper.
	 */
	public void toastError(String message) {
		toast_error.setText(message);
		toast_error.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast_error.setVisibility(View.GONE);
			}
		}, 2000);
	}

}
