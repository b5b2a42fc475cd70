/*
 * Shows one evaluation record read-only. The JSON string passed in the Intent extra "employer" is
 * parsed into a map, and each field fills a view: avatar, name, city, phone, comment text, a
 * good/medium/bad mark and five rating bars. Every input is disabled, so nothing can be edited.
 * The static self-reference, set in onCreate, serves as the Context for the avatar click and as
 * the activity that the back button finishes. onStatus does nothing, and onResume/onPause report
 * the page to the analytics agent.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Map;

/**
 * 评价阿姨详情界面
 */
public class PingJiaAyi_Item_Activity extends Activity implements
		OnClickListener, HttpResponseListener {
	/**
	 * Holds the most recently created instance; the avatar click listener and onClick both go
	 * through it rather than through this.
	 */
	public static PingJiaAyi_Item_Activity pingjiaayi_item_activity;
	/**
	 * 适用所有模板界面标题
	 */
	private TextView title_text;
	/**
	 * 适用所有模板界面返回按钮父容器
	 */
	private RelativeLayout all_tab_title_back_layout;
	/**
	 * 顾客评价的阿姨头像
	 */
	private ImageView pjay_item_hand;
	/**
	 * 顾客评价内容
	 */
	private EditText pjay_item_edittext_pjkf;

	/**
	 * 顾客评价的阿姨姓名
	 */
	private TextView pjay_item__name;
	/**
	 * 顾客评价的阿姨所在门店
	 */
	private TextView pjay_item__szmd;
	/**
	 * 顾客评价的阿姨联系电话
	 */
	private TextView pjay_item__phone;

	/**
	 * 顾客评价的阿姨头像
	 */
	private ImageView pjay_item__hand;
	/**
	 * 顾客对阿姨总的评价=好、中、差
	 */
	private RadioButton pjay_item_raido_hp, pjay_item_raido_zp,
			pjay_item_raido_cp;
	private String gztd = "";
	private String gznl = "";

	private RatingBar pjay_item_jn_ratingbar;
	private RatingBar pjay_item_rp_ratingbar;
	private RatingBar pjay_item_td_ratingbar;
	private RatingBar pjay_item_zrx_ratingbar;
	private RatingBar pjay_item_gzzl_ratingbar;

	private String handurl;

	/**
	 * 异步获取网络图片
	 */
	private ImageLoader asyncImageLoader;

	/**
	 * Phone text for display: "无" when the field is absent, otherwise the number printed as whole
	 * digits.
	 */
	private String sPhone;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden on entry; the only text field is disabled below, so it is
		// never needed.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.pingjiaay_item_activity);
		PushAgent.getInstance(this).onAppStart();
		pingjiaayi_item_activity = this;
		// The loader is fetched once here, before initUI queues the avatar download on it.
		asyncImageLoader = ImageLoader.getInstance(this);
		initUI();
	}

	private void initUI() {
		String employerJson = getIntent().getStringExtra("employer");

		try {
			// The numeric fields below are cast to Double, so the mapper must produce Double for
			// them. Any other number type throws ClassCastException, which the IOException handler
			// does not catch.
			final Map<String, Object> employer = SingletonHolder.OBJECT_MAPPER
					.readValue(employerJson, Map.class);

			title_text = (TextView) findViewById(R.id.title_text);
			title_text.setText(getString(R.string.pingjiaxiangqing));
			all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
			all_tab_title_back_layout.setOnClickListener(this);

			// The ID is truncated to an int and is only logged, for example 57.0 becomes "57".
			Double id = (Double) employer.get("ID");
			int intid = id.intValue();
			String strid = String.valueOf(intid);

			Log.e("PingJiaKeFu_Item_Activity--strid====》", strid);

			/**
			 * 头像URL为空时显示默认头像
			 */
			handurl = (String) employer.get("IMGURL");
			System.out.println("查看评价阿姨详情界面===头像URL=" + handurl);
			pjay_item_hand = (ImageView) findViewById(R.id.pjay_item__hand);
			// A missing URL shows the bundled default avatar. Otherwise the URL is stored as the
			// view's tag before the load task is queued for that view.
			if (handurl == null) {
				pjay_item_hand.setImageResource(R.drawable.touxiang);
			} else {
				pjay_item_hand.setTag(handurl);
				asyncImageLoader.addTask(handurl, pjay_item_hand);
			}
			// Opens ImageShower with the URL under "photo_imgd"; this happens even when the URL is
			// null.
			pjay_item_hand.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							PingJiaAyi_Item_Activity.pingjiaayi_item_activity,
							ImageShower.class);
					intent.putExtra("photo_imgd", handurl);
					startActivity(intent);
				}
			});

			String name = (String) employer.get("XINGMING");
			pjay_item__name = (TextView) findViewById(R.id.pjay_item__name);
			if (name != null) {
				pjay_item__name.setText(name);
			}

			String mendian = (String) employer.get("CHENGSHI");
			pjay_item__szmd = (TextView) findViewById(R.id.pjay_item__szmd);
			if (mendian != null) {
				pjay_item__szmd.setText(mendian);
			}

			// The phone is stored as a number. DecimalFormat("0") prints it without fraction,
			// grouping or exponent, so 12345678901.0 becomes "12345678901" instead of Double's
			// "1.2345678901E10".
			Double phones = (Double) employer.get("SHOUJIHAO");
			if (phones == null) {
				sPhone = "无";
			} else {

				NumberFormat nf = new DecimalFormat("0");
				sPhone = nf.format(phones);

			}

			pjay_item__phone = (TextView) findViewById(R.id.pjay_item__phone);
			// Both branches above assign sPhone, so this check always passes.
			if (sPhone != null) {
				pjay_item__phone.setText(sPhone);
			}

			String content = (String) employer.get("NEIRONG");
			Log.e("PingJiaayi_Item_Activity===content==>", String.valueOf(content));

			pjay_item_edittext_pjkf = (EditText) findViewById(R.id.pjay_item_edittext_pjkf);
			pjay_item_edittext_pjkf.setEnabled(false);
			// A null comment leaves whatever text the layout defines.
			if (content != null) {
				pjay_item_edittext_pjkf.setText(content);
			}

			// PINGFEN must be present, because a missing value throws NullPointerException on
			// intValue. Its whole part picks the highlighted mark: 1 good, 2 medium, 3 bad. For
			// example, 2.0 gives "2" and only the medium button gets a new background, while a
			// value such as 4 highlights none.
			Double pingfen = (Double) employer.get("PINGFEN");
			String strpj = String.valueOf(pingfen.intValue());
			System.out.println("PingJiaayi_Item_Activity===总体评价====》" + strpj);

			pjay_item_raido_hp = (RadioButton) findViewById(R.id.pjay_item_raido_hp);
			pjay_item_raido_hp.setEnabled(false);
			if (strpj.equals("1")) {
				pjay_item_raido_hp.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.goodlv));
			}

			pjay_item_raido_zp = (RadioButton) findViewById(R.id.pjay_item_raido_zp);
			pjay_item_raido_zp.setEnabled(false);
			if (strpj.equals("2")) {
				pjay_item_raido_zp.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.sosolv));
			}

			pjay_item_raido_cp = (RadioButton) findViewById(R.id.pjay_item_raido_cp);
			pjay_item_raido_cp.setEnabled(false);
			if (strpj.equals("3")) {
				pjay_item_raido_cp.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.badlv));
			}

			// Like PINGFEN, each of the five scores must be present in the map, or intValue throws
			// before the remaining bars are set.
			Double jn = (Double) employer.get("JINENG");
			int intjn = jn.intValue();
			System.out.println("技能===》" + intjn);
			pjay_item_jn_ratingbar = (RatingBar) findViewById(R.id.pjay_item_jn_ratingbar);
			pjay_item_jn_ratingbar.setEnabled(false);
			// The score sets the rating shown by the bar; the fraction is dropped
			// first, so 4.7 gives 4 stars.
			pjay_item_jn_ratingbar.setRating(intjn);

			Double rp = (Double) employer.get("RENPIN");
			int intrp = rp.intValue();
			System.out.println("人品===》" + intrp);
			pjay_item_rp_ratingbar = (RatingBar) findViewById(R.id.pjay_item_rp_ratingbar);
			pjay_item_rp_ratingbar.setEnabled(false);
			pjay_item_rp_ratingbar.setRating(intrp);

			Double td = (Double) employer.get("TAIDU");
			int inttd = td.intValue();
			System.out.println("态度===》" + inttd);
			pjay_item_td_ratingbar = (RatingBar) findViewById(R.id.pjay_item_td_ratingbar);
			pjay_item_td_ratingbar.setEnabled(false);
			pjay_item_td_ratingbar.setRating(inttd);

			Double zrx = (Double) employer.get("ZERENXIN");
			int intzrx = zrx.intValue();
			System.out.println("责任心===》" + intzrx);
			pjay_item_zrx_ratingbar = (RatingBar) findViewById(R.id.pjay_item_zrx_ratingbar);
			pjay_item_zrx_ratingbar.setEnabled(false);
			pjay_item_zrx_ratingbar.setRating(intzrx);

			Double gzzl = (Double) employer.get("ZHILIANG");
			int intgzzl = gzzl.intValue();
			System.out.println("工作质量===》" + intgzzl);
			pjay_item_gzzl_ratingbar = (RatingBar) findViewById(R.id.pjay_item_gzzl_ratingbar);
			pjay_item_gzzl_ratingbar.setEnabled(false);
			pjay_item_gzzl_ratingbar.setRating(intgzzl);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.all_tab_title_back_layout:
			// Finishes the instance held in the static field, which is this one unless another
			// instance has been created since.
			pingjiaayi_item_activity.finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics agent can time how long this page is shown.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
