/*
 * Shows one customer-service evaluation as a read-only detail screen, built from a JSON object
 * passed in the "employer" intent extra. onCreate hides the soft keyboard, inflates the layout,
 * stores the instance in a static field and calls initUI. initUI parses the JSON into a map, fills
 * the name, store, phone, avatar and comment views, and marks the chosen answer in each rating
 * group by swapping that button's background. Every input is disabled, so the screen only displays
 * data; the static instance serves as the context for the avatar viewer and the back action.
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
import java.util.Map;

public class PingJiaKeFu_Item_Activity extends Activity implements OnClickListener,HttpResponseListener{

	private RelativeLayout all_tab_title_back_layout;
	/**
	 * Points at the most recently created instance; each onCreate overwrites it, and the avatar
	 * click and back handler act through it.
	 */
	public static PingJiaKeFu_Item_Activity pingjiakefu_item_activity;
	private TextView title_text;
	private ImageView pjkf_item_hand;
	private RadioButton pjke_item_raido_hp,
	pjkf_item_raido_zp,pjkf_item_raido_cp;
	private TextView pjkf_item_name,pjkf_item_szmd,pjkf_item_phone;
	private String sPhone;
	private EditText et_item_pjkf;
	private RadioButton pjkf_item_radio_gznl_bmy,pjkf_item_radio_gznl_yb,pjkf_item_radio_gznl_my,pjkf_item_radio_gznl_fcmy;
	private RadioButton pjkf_item_radio_gztd_bmy,pjkf_item_radio_gztd_yb,pjkf_item_radio_gztd_my,pjkf_item_radio_gztd_fcmy;
	/**
	 * Both start as empty strings, so a missing rating key splits to "" and no button in that
	 * group is highlighted.
	 */
	private String gztd="",gznl="";
	private String handurl;
    private ImageLoader asyncImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The keyboard stays hidden because the only text field is display-only.
    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.pingjiakefu_item_activity);
        PushAgent.getInstance(this).onAppStart();
        pingjiakefu_item_activity = this;
        asyncImageLoader = ImageLoader.getInstance(PingJiaKeFu_Item_Activity.this);
        initUI();
    }

	private void initUI() {
		String employerJson = getIntent().getStringExtra("employer");
		try {
			// All view setup sits inside this try, so if parsing throws an IOException the
			// remaining views keep their layout defaults.
			Map<String,Object> employer = SingletonHolder.OBJECT_MAPPER.readValue(employerJson,Map.class);
			title_text=(TextView)findViewById(R.id.title_text);
			title_text.setText(getString(R.string.pingjiaxiangqing));
			
			all_tab_title_back_layout=(RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
			all_tab_title_back_layout.setOnClickListener(this);
			
			// The ID is truncated to an int only for the log line, e.g. 42.0 becomes "42".
			Double id = (Double) employer.get("ID");
			int intid = (int)id.doubleValue();
			String strid = String.valueOf(intid);
			Log.e("PingJiaKeFu_Item_Activity--strid====》", strid);
			handurl = (String) employer.get("TOUXIANG_URL");
			System.out.println("查看评价客服详情界面===头像URL="+handurl);
			pjkf_item_hand = (ImageView) findViewById(R.id.pjkf_item_hand);
			// A null URL shows the bundled default avatar; otherwise the URL is attached as the
			// view's tag before the asynchronous load is queued.
			if (null == handurl) {
				pjkf_item_hand.setImageResource(R.drawable.touxiang);
			}else {
				pjkf_item_hand.setTag(handurl);
				asyncImageLoader.addTask(handurl, pjkf_item_hand);
			}
			// Opens the full-size image viewer with the same URL, which may be null when the
			// default avatar is shown.
			pjkf_item_hand.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(pingjiakefu_item_activity, ImageShower.class);
					intent.putExtra("photo_imgd", handurl);
					startActivity(intent);
				}
			});
			String name = (String) employer.get("XINGMING");
			pjkf_item_name = (TextView) findViewById(R.id.pjkf_item_name);
			if (name != null) {
				pjkf_item_name.setText(name);
			}
			String mendian = (String) employer.get("MENDIANMINGCHENG");
			pjkf_item_szmd = (TextView) findViewById(R.id.pjkf_item_szmd);
			if (mendian != null) {
				pjkf_item_szmd.setText(mendian);
			}
			// The phone number arrives as a Double; DecimalFormat("0") prints it with no fraction
			// or exponent, e.g. 12345678.0 gives "12345678", and a missing value shows the
			// placeholder "无".
			Double phones = (Double)employer.get("KHDBSHOUJIHAO");
			if (phones == null) {
				sPhone = "无";
			}else {
				DecimalFormat df = new DecimalFormat("0");
				sPhone = df.format(phones);
			}
			pjkf_item_phone = (TextView) findViewById(R.id.pjkf_item_phone);
			// sPhone is always set by the branch above, so this check always passes.
			if (sPhone != null) {
				pjkf_item_phone.setText(sPhone);
			}
			String content = (String) employer.get("WENZI_PINGJIA");
			Log.e("PingJiaKeFu_Item_Activity===content==>", String.valueOf(content));
			et_item_pjkf = (EditText) findViewById(R.id.et_item_pjkf);
			// Disabled so the evaluation text can be read but not edited.
			et_item_pjkf.setEnabled(false);
			if (content != null) {
				et_item_pjkf.setText(content);
			}
			// Unlike the earlier fields, PINGJIA is unboxed without a null check, so the map must
			// contain it; its integer value 1, 2 or 3 selects which of the three overall buttons
			// gets its highlighted background, e.g. 2.0 becomes "2" and marks the middle one.
			Double double_pingjia = (Double) employer.get("PINGJIA");
			int int_pingjia = (int)double_pingjia.doubleValue();
			String strpj = String.valueOf(int_pingjia);
			Log.e("PingJiaKeFu_Item_Activity===总体评价====》", strpj);
			pjke_item_raido_hp = (RadioButton) findViewById(R.id.pjke_item_raido_hp);
			// Each button is disabled whether or not it is highlighted, so the user cannot change
			// the shown choice.
			pjke_item_raido_hp.setEnabled(false);
			if (strpj.equals("1")) {
				pjke_item_raido_hp.setBackgroundDrawable(getResources().getDrawable(R.drawable.goodlv));
			}
			pjkf_item_raido_zp = (RadioButton) findViewById(R.id.pjkf_item_raido_zp);
			pjkf_item_raido_zp.setEnabled(false);
			if (strpj.equals("2")) {
				pjkf_item_raido_zp.setBackgroundDrawable(getResources().getDrawable(R.drawable.sosolv));
			}
			pjkf_item_raido_cp = (RadioButton) findViewById(R.id.pjkf_item_raido_cp);
			pjkf_item_raido_cp.setEnabled(false);
			if (strpj.equals("3")) {
				pjkf_item_raido_cp.setBackgroundDrawable(getResources().getDrawable(R.drawable.badlv));
			}
			// The value is stringified with toString, so a Double 4.0 becomes "4.0" before the
			// split below turns it into "4".
			if (null != employer && null != employer.get("GONGZUOTAIDU")) {
				gztd = employer.get("GONGZUOTAIDU").toString();
			}
			// keep only the integer part of the numeric rating
			gztd = gztd !=null ? gztd.split("[.]")[0] : "";
			Log.e("PingJiaKeFu_Item_Activity====GONGZUOTAIDU======>", gztd);
			// gztd is never null after the line above, so this block always runs; codes 2 to 5
			// each highlight one attitude button, and any other value, such as 1 or "", highlights
			// none.
			if (gztd != null) {
				pjkf_item_radio_gztd_bmy = (RadioButton) findViewById(R.id.pjkf_item_radio_gztd_bmy);
				pjkf_item_radio_gztd_bmy.setEnabled(false);
				if (gztd.equals("2")) {
					pjkf_item_radio_gztd_bmy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bmylv));
				}
				pjkf_item_radio_gztd_yb = (RadioButton) findViewById(R.id.pjkf_item_radio_gztd_yb);
				pjkf_item_radio_gztd_yb.setEnabled(false);
				if (gztd.equals("3")) {
					pjkf_item_radio_gztd_yb.setBackgroundDrawable(getResources().getDrawable(R.drawable.yiblv));
				}
				pjkf_item_radio_gztd_my = (RadioButton) findViewById(R.id.pjkf_item_radio_gztd_my);
				pjkf_item_radio_gztd_my.setEnabled(false);
				if (gztd.equals("4")) {
					pjkf_item_radio_gztd_my.setBackgroundDrawable(getResources().getDrawable(R.drawable.mylv));
				}
				pjkf_item_radio_gztd_fcmy = (RadioButton) findViewById(R.id.pjkf_item_radio_gztd_fcmy);
				pjkf_item_radio_gztd_fcmy.setEnabled(false);
				if (gztd.equals("5")) {
					pjkf_item_radio_gztd_fcmy.setBackgroundDrawable(getResources().getDrawable(R.drawable.fcmylv));
				}
			}
			// Same handling as the attitude rating: the ability value is stringified and its
			// integer part compared against codes 2 to 5.
			if (null != employer && null != employer.get("GONGZUONENGLI")) {
				gznl = employer.get("GONGZUONENGLI").toString();
			}
			gznl = gznl !=null ? gznl.split("[.]")[0] : "";
			Log.e("PingJiaKeFu_Item_Activity====GONGZUONENGLI======>", gznl);
			if (gznl != null) {
				pjkf_item_radio_gznl_bmy = (RadioButton) findViewById(R.id.pjkf_item_radio_gznl_bmy);
				pjkf_item_radio_gznl_bmy.setEnabled(false);
				if (gznl.equals("2")) {
					pjkf_item_radio_gznl_bmy.setBackgroundDrawable(getResources().getDrawable(R.drawable.bmylv));
				}
				pjkf_item_radio_gznl_yb = (RadioButton) findViewById(R.id.pjkf_item_radio_gznl_yb);
				pjkf_item_radio_gznl_yb.setEnabled(false);
				if (gznl.equals("3")) {
					pjkf_item_radio_gznl_yb.setBackgroundDrawable(getResources().getDrawable(R.drawable.yiblv));
				}
				pjkf_item_radio_gznl_my = (RadioButton) findViewById(R.id.pjkf_item_radio_gznl_my);
				pjkf_item_radio_gznl_my.setEnabled(false);
				if (gznl.equals("4")) {
					pjkf_item_radio_gznl_my.setBackgroundDrawable(getResources().getDrawable(R.drawable.mylv));
				}
				pjkf_item_radio_gznl_fcmy = (RadioButton) findViewById(R.id.pjkf_item_radio_gznl_fcmy);
				pjkf_item_radio_gznl_fcmy.setEnabled(false);
				if (gznl.equals("5")) {
					pjkf_item_radio_gznl_fcmy.setBackgroundDrawable(getResources().getDrawable(R.drawable.fcmylv));
				}
			}
		} catch (IOException e) {
			// The failure is only printed; the screen stays open with whatever views were filled
			// before the exception.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back area is registered with this listener, and it closes the screen
		// through the static instance.
		switch(v.getId()){
		case R.id.all_tab_title_back_layout:
			pingjiakefu_item_activity.finish();
			break;
		}
		
	}

	/**
	 * Left empty; this screen issues no request whose response it would handle.
	 */
	@Override
	public void onStatus(int statusCode, String body) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resume and pause calls pair up so the analytics library can time how long this screen is
		// visible.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
