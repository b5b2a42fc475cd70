/*
 * Confirms a completed booking by showing the booked time, the texttype text and the phone value
 * from the session's customer profile. initui reads these from the Intent along with a set of
 * marker extras that say which screens lie beneath this one. onClick then uses every non-null
 * marker to finish those screens through static instance fields on their classes. The back_home
 * button then calls MainActivity.reset(0), while the next button opens MyDataAppintActivity
 * instead. The share icon opens FenXiangYouLi_Activity, and the title back area closes only this
 * screen.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.MainActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AppointAunt_SussessActivity extends Activity implements
		OnClickListener, HttpResponseListener {

	private RelativeLayout all_tab_title_back_layout;
	/**
	 * Taken from the application singleton in onCreate; initui dereferences
	 * getUserCustomer().getProfile(), so a session without a customer profile makes the screen
	 * throw on creation.
	 */
	private Session session;
	private TextView back_home;
	private TextView appoint_sussess_content_lin1;
	private TextView appoint_sussess_content_lin2;
	private TextView appoint_sussess_content_lin3;
	private Button quilk_appoint_next_button;
	private TextView title_text;
	private ImageView img_fx;// 分享
	/**
	 * Shown verbatim in the first content line; a missing extra leaves it null and the TextView
	 * shows nothing.
	 */
	private String time;
	private String texttype;
	/**
	 * This and the other origin String fields below act only as flags: onClick checks them for
	 * null, and their values are only printed to the log.
	 */
	private String mycollectactivity;// 我的收藏
	private String myliulanlishi_activity;// 我的浏览记录
	private String SearchBianHaoListAdapter;// 代码编号查询列表适配器
	private String searchbianhaolist;// 代码编号查询第一个列表
	private String searchemployerlistviewadapter;// 查询搜索接口
	private String searchauntactivity;// 查询搜索接口的保姆详情页面
	private String auntdetailactivity;// 查询搜索接口的保姆详情页面
	private String otherAuntDetailActivity;// 查询搜索接口的保姆详情页面
	private String searchbiaoqianlist_activity;// 标签搜索第一个列表
	private String searchBiaoQiaanList_Adapter;// 标签搜索列表
	private String nearbybaomuactivity;// 附近保姆列表
	private String paihangbangactivity;// 排行榜详情页
	private String daimianshiayi_Activity;// 待面试详情页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointaunt_sussess);
		// Reports the app start to the push library each time this screen is created.
		PushAgent.getInstance(this).onAppStart();
		session = Baomu51ApplicationCustomer.getInstance().getSession();
		initui();
	}

	private void initui() {
		Intent intent = getIntent();
		time = intent.getStringExtra("time");
		texttype = intent.getStringExtra("texttype");
		//判断 从哪个页面进入
		searchBiaoQiaanList_Adapter = intent.getStringExtra("searchBiaoQiaanList_Adapter");// 标签搜索列表
		System.out.println("AppointAunt_SussessActivity===searchBiaoQiaanList_Adapter=>"
				+ searchBiaoQiaanList_Adapter);
		
		searchbiaoqianlist_activity = intent.getStringExtra("searchbiaoqianlist_activity");// 标签搜索第一个列表
		System.out.println("AppointAunt_SussessActivity===searchbiaoqianlist_activity=>"
				+ searchbiaoqianlist_activity);
		
		SearchBianHaoListAdapter = intent.getStringExtra("SearchBianHaoListAdapter");// 代码编号查询列表适配器
		System.out.println("AppointAunt_SussessActivity===SearchBianHaoListAdapter=>"
				+ SearchBianHaoListAdapter);
		
		// The Intent key here is "SearchBianHaoList", not the field's spelling, so callers must
		// put the extra under that exact key.
		searchbianhaolist = intent.getStringExtra("SearchBianHaoList");// 代码编号查询第一个列表
		System.out.println("AppointAunt_SussessActivity===searchbianhaolist=>"
				+ searchbianhaolist);
		
		searchemployerlistviewadapter = intent.getStringExtra("searchemployerlistviewadapter");// 查询搜索接口
		System.out.println("AppointAunt_SussessActivity===searchemployerlistviewadapter=>"
				+ searchemployerlistviewadapter);
		
		searchauntactivity = intent.getStringExtra("searchauntactivity");// 查询搜索接口的保姆详情页面
		System.out.println("AppointAunt_SussessActivity===searchauntactivity=>"
				+ searchauntactivity);
		
		auntdetailactivity = intent.getStringExtra("auntdetailactivity");// 查询搜索接口的保姆详情页面
		System.out.println("AppointAunt_SussessActivity===auntdetailactivity=>"
				+ auntdetailactivity);
		
		mycollectactivity = intent.getStringExtra("mycollectactivity");// 我的收藏
		System.out.println("AppointAunt_SussessActivity===mycollectactivity=>"
				+ mycollectactivity);
		
		myliulanlishi_activity = intent.getStringExtra("myliulanlishi_activity");// 我的浏览记录
		System.out.println("AppointAunt_SussessActivity===myliulanlishi_activity=>"
				+ myliulanlishi_activity);
		
		nearbybaomuactivity = intent.getStringExtra("nearbybaomuactivity");// 附近保姆列表
		System.out.println("AppointAunt_SussessActivity===nearbybaomuactivity=>"
				+ nearbybaomuactivity);
		
		otherAuntDetailActivity = intent.getStringExtra("otherAuntDetailActivity");// 查询搜索接口的保姆详情页面
		System.out.println("AppointAunt_SussessActivity===otherAuntDetailActivity=>"
				+ otherAuntDetailActivity);
		
		paihangbangactivity = intent.getStringExtra("paihangbangactivity");// 排行榜详情页
		System.out.println("AppointAunt_SussessActivity===paihangbangactivity=>"
				+ paihangbangactivity);
		
		daimianshiayi_Activity = intent.getStringExtra("daimianshiayi_Activity");// 待面试详情页
		System.out.println("AppointAunt_SussessActivity===daimianshiayi_Activity=>"
				+ daimianshiayi_Activity);
		
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text
				.setText(getString(R.string.acitivity_quilk_appoint_aunt_title));
		quilk_appoint_next_button = (Button) findViewById(R.id.quilk_appoint_next_button);
		back_home = (TextView) findViewById(R.id.back_home);
		appoint_sussess_content_lin1 = (TextView) findViewById(R.id.appoint_sussess_content_lin1);
		appoint_sussess_content_lin1.setText(time);
		appoint_sussess_content_lin2 = (TextView) findViewById(R.id.appoint_sussess_content_lin2);
		appoint_sussess_content_lin2.setText(texttype);
		appoint_sussess_content_lin3 = (TextView) findViewById(R.id.appoint_sussess_content_lin3);
		// Third content line shows the profile's getShoujihao() value; it is read once at creation
		// and not refreshed if the session changes later.
		appoint_sussess_content_lin3.setText(session.getUserCustomer()
				.getProfile().getShoujihao());
		back_home.setOnClickListener(this);
		quilk_appoint_next_button.setOnClickListener(this);
		all_tab_title_back_layout.setOnClickListener(this);
		// 分享
		img_fx = (ImageView) findViewById(R.id.img_fx);
		img_fx.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause below so the analytics library can time how long this screen is
		// visible.
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; the four wired ids are the share icon, title back
		// area, back_home and the next button.
		switch (v.getId()) {
		case R.id.img_fx:
			Intent fx_Intent = new Intent(
					AppointAunt_SussessActivity.this,
					FenXiangYouLi_Activity.class);
			startActivity(fx_Intent);
			break;
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		// Every block below is a separate if, not an else-if, so each marker that is non-null runs
		// its own block. If none is set, this case closes nothing and the screen stays open.
		case R.id.back_home:
			// 回到首页
			if (SearchBianHaoListAdapter != null) {
				// Each static reference used here must point to a live instance set by that
				// screen, otherwise this line throws before any later screen is finished.
				SearchBianHaoActivity.searchbianhaoactivity.finish();
				SearchBianHaoList.searchbianhaolist.finish();
				// QuilkAppointAunt_Activity_2 is finished in every branch of both buttons, so the
				// booking screen must have set this field before this screen opens.
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				// Runs after this screen's own finish(); finish only schedules the close, so the
				// call still executes.
				MainActivity.reset(0);

			}
			if (searchbianhaolist != null) {
				SearchBianHaoActivity.searchbianhaoactivity.finish();
				SearchBianHaoList.searchbianhaolist.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);

			}
			// Search adapter path: only SearchAuntActivity and the booking screen lie beneath,
			// with no detail screen.
			if (searchemployerlistviewadapter != null) {
				SearchAuntActivity.searchauntactivity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}
			// Both this marker and auntdetailactivity below finish the same three screens, so
			// either one ends the search, detail and booking chain.
			if (searchauntactivity != null) {
				SearchAuntActivity.searchauntactivity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}
			if (auntdetailactivity != null) {
				SearchAuntActivity.searchauntactivity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}
			// 从我的收藏进入
			if (mycollectactivity != null) {
				MyCollectActivity.mycollectactivity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}
			// 从我的浏览记录进入
			if (myliulanlishi_activity != null) {
				MyLiuLanLiShi_Activity.myliulanlishi_activity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}
			// 从附近详细地图页面进入
			if (nearbybaomuactivity != null) {
				Nearby_Map_Activity.nearby_map_activity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}
			// Uses OtherAuntDetailActivity's own static field, not AuntDetailActivity's, and
			// finishes no list screen.
			if (otherAuntDetailActivity != null) {
				OtherAuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}
			// 从标签查询保姆列表进入
			if (searchbiaoqianlist_activity != null) {
				BiaoQianSouSuoLeiXing_Activity.biaoqiansousuo_activity.finish();
				SearchBiaoQianList_Activity.searchbiaoqianlist_activity
						.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}
			// 从标签搜索保姆的列表进
			if (searchBiaoQiaanList_Adapter != null) {
				BiaoQianSouSuoLeiXing_Activity.biaoqiansousuo_activity.finish();
				SearchBiaoQianList_Activity.searchbiaoqianlist_activity
						.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}
			if (paihangbangactivity != null) {
				PaiHangBang_Activity.paihangbang_activity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}
			if (daimianshiayi_Activity != null) {
				Daimianshiayi_Activity.daimianshiayi_Activity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				MainActivity.reset(0);
			}

			break;
		// Mirrors the back_home case branch for branch: the same screens are finished for each
		// marker, but the flow ends by opening MyDataAppintActivity instead of calling
		// MainActivity.reset(0).
		case R.id.quilk_appoint_next_button:
			if (SearchBianHaoListAdapter != null) {
				SearchBianHaoActivity.searchbianhaoactivity.finish();
				SearchBianHaoList.searchbianhaolist.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				// finish() is called before startActivity, which still works because finishing is
				// deferred until the click handler returns.
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				// If two markers are non-null, two blocks run and MyDataAppintActivity is started
				// twice.
				startActivity(intent);

			}
			// 从保姆列表直接预约进入
			if (searchbianhaolist != null) {
				SearchBianHaoActivity.searchbianhaoactivity.finish();
				SearchBianHaoList.searchbianhaolist.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);

			}
			// 从查询搜索接口
			if (searchemployerlistviewadapter != null) {
				SearchAuntActivity.searchauntactivity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			// 查询搜索接口的保姆详情页面
			if (searchauntactivity != null) {
				SearchAuntActivity.searchauntactivity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			// 查询搜索保姆详情页面
			if (auntdetailactivity != null) {
				SearchAuntActivity.searchauntactivity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			// 从我的收藏进入
			if (mycollectactivity != null) {
				MyCollectActivity.mycollectactivity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			// 从我的浏览记录进入 ,进入预约详情页面
			if (myliulanlishi_activity != null) {
				MyLiuLanLiShi_Activity.myliulanlishi_activity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			// 从附近详细地图页面进入
			if (nearbybaomuactivity != null) {
				Nearby_Map_Activity.nearby_map_activity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			// Only the other-detail screen and the booking screen are closed on this path before
			// the booking list opens.
			if (otherAuntDetailActivity != null) {
				OtherAuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			// 从标签查询保姆列表进入
			if (searchbiaoqianlist_activity != null) {
				BiaoQianSouSuoLeiXing_Activity.biaoqiansousuo_activity.finish();
				SearchBiaoQianList_Activity.searchbiaoqianlist_activity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			// 从标签搜索保姆的列表进
			if (searchBiaoQiaanList_Adapter != null) {
				BiaoQianSouSuoLeiXing_Activity.biaoqiansousuo_activity.finish();
				SearchBiaoQianList_Activity.searchbiaoqianlist_activity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			if (paihangbangactivity != null) {
				PaiHangBang_Activity.paihangbang_activity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			if (daimianshiayi_Activity != null) {
				Daimianshiayi_Activity.daimianshiayi_Activity.finish();
				AuntDetailActivity.auntdetailacitvity.finish();
				QuilkAppointAunt_Activity.QuilkAppointAunt_Activity_2.finish();
				finish();
				Intent intent = new Intent(this, MyDataAppintActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
