/*
 * Shows a signed-in customer's profile screen: a title bar, a name and phone header, and a grid of
 * rows that each open another screen. Each time the activity resumes it fetches the user's summary
 * record on a background thread. The result is posted back to the main thread and unpacked into
 * the header, the appointment and contract counts, and fields that later clicks depend on.
 * Listeners, the request builder and the dialogs all use the static self-reference set in initui
 * as their Context, so initui must run before any of them.
 */
package com.fenteria.android.worker.func.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Daimianshiayi_Activity;
import com.fenteria.android.worker.func.activity.FenXiangYouLi_Activity;
import com.fenteria.android.worker.func.activity.GeRenZhongXin_KeFuXiangQing_Activity;
import com.fenteria.android.worker.func.activity.Message_Notification_Activity;
import com.fenteria.android.worker.func.activity.MyBaoXianAppintActivity;
import com.fenteria.android.worker.func.activity.MyCollectActivity;
import com.fenteria.android.worker.func.activity.MyDataAppintActivity;
import com.fenteria.android.worker.func.activity.MyDataCompactActivity;
import com.fenteria.android.worker.func.activity.MyFaPiao_Activity;
import com.fenteria.android.worker.func.activity.MyLiuLanLiShi_Activity;
import com.fenteria.android.worker.func.activity.MyPingJiaActivity;
import com.fenteria.android.worker.func.activity.MyYouHuiQuan_Activity;
import com.fenteria.android.worker.func.activity.RevampMySelfDate_Activity;
import com.fenteria.android.worker.func.activity.WoDeQianBao_Activity;
import com.fenteria.android.worker.func.activity.XuanZeDiZhiZhanShi_Activity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.zf.myzxing.CaptureActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.afinal.simplecache.ACache;

/**
 * Extends Activity directly and acts as the click listener for the title-bar icons; the grid rows
 * get their own anonymous listeners in initui.
 */
public class MyDataActivityFragmentManage extends Activity implements HttpResponseListener, OnClickListener {
	private Session session;
	private Handler handler;
	private Session session1;
	private Baomu51ApplicationCustomer applicationCustomer;
	private String name;
	private TextView my_data_name;
	private TextView my_data_phone;
	private LinearLayout layout_xgzl;
	private LinearLayout layout_ckssmd;
	private LinearLayout grzx_wdyy;
	private LinearLayout grzx_wdht;
	private LinearLayout grzx_wdbx;
	private LinearLayout grzx_wdyhj;
	private LinearLayout grzx_wdcxk;
	private LinearLayout grzx_wdpj;
	private LinearLayout grzx_wdsc;
	private LinearLayout grzx_wllday;
	static TabHost tabHost;
	private RelativeLayout all_tab_title_back_layout;
	private LinearLayout grzx_mianshiayi;
	private String sPhone;
	private ImageView img_xxtz;
	private String sex;
	private Map<String, Object> my_data_info;
	private TextView my_yy_number;
	private TextView my_ht_number;
	private LinearLayout grzx_wdfp;
	private LinearLayout grzx_changyongdizhi;
	private LinearLayout layout_yqyl;

	private TextView title_back;
	private TextView title_text;
	private ImageView title_img;
	private ImageView img_gr_shezhi;
	private String custom;
	private Dialog mendian_Dialog;
	private TextView queding;
	private String jiatingdizhi;
	private ImageView ditu_shuaixin;
	private TextView ewm_zf;
	/**
	 * Id of the dedicated service contact, taken from the KHDB field. It stays empty until a load
	 * succeeds, and while empty the layout_ckssmd row shows a toast instead of opening the contact
	 * screen.
	 */
	String strkfid = "";
	private String kfshouji;
	private String kf_handurl;
	/**
	 * Contract count as a string, set from ZONGHETONGSHU. While it is null (nothing loaded yet) or
	 * "0", the grzx_wdbx row shows the mendian dialog instead of opening MyBaoXianAppintActivity.
	 */
	private String qianyuenumber;
	private String czkjine;
	private String szmd;
	private String zskf;
	/**
	 * Time in milliseconds of the last back press that only showed the exit toast; onKeyDown
	 * compares against it.
	 */
	long exitTime = 0;
	/**
	 * Request kind passed to mkSearchEmployerQueryStringMap; it is the only case that method fills
	 * in.
	 */
	private final int info = 3;
	private ACache mCache;
	private int beforetab = 0;

	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_mydatamanage_layout);

		
		// Registers with the application so that applicationCustomer.exitApp() in onKeyDown can
		// reach this activity.
		applicationCustomer = (Baomu51ApplicationCustomer) getApplication();
		applicationCustomer.addActivity(this);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		// Created on the main thread, so every Runnable posted through runInMainThread runs on the
		// UI thread.
		handler = new Handler();

		session = Baomu51ApplicationCustomer.getInstance().getSession();

		title_back = (TextView) findViewById(R.id.title_back);
		title_back.setVisibility(View.GONE);

		title_img = (ImageView) findViewById(R.id.title_img);
		title_img.setVisibility(View.GONE);

		ditu_shuaixin = (ImageView) findViewById(R.id.ditu_shuaixin);
		ditu_shuaixin.setVisibility(View.GONE);
		// The scan icon is set and wired to onClick even though the view starts hidden, so the
		// ditu_shuaixin case in onClick only fires if the view is made visible.
		ditu_shuaixin.setImageDrawable(getResources().getDrawable(R.drawable.saomiao));
		ditu_shuaixin.setOnClickListener(this);

		// The view with id img_shoucang is reused as the message-notification icon; onClick routes
		// that id to Message_Notification_Activity.
		img_xxtz = (ImageView) findViewById(R.id.img_shoucang);
		img_xxtz.setImageDrawable(getResources().getDrawable(R.drawable.xiaoxi));
		img_xxtz.setVisibility(View.VISIBLE);
		img_xxtz.setOnClickListener(this);
		
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.mydata_my_title));

		img_gr_shezhi = (ImageView) findViewById(R.id.img_gr_shezhi);
		img_gr_shezhi.setVisibility(View.VISIBLE);
		img_gr_shezhi.setOnClickListener(this);

		title_back.setOnClickListener(this);

		// Must run before any click or load, because it assigns the static
		// mydataactivityfragmentmanage that they use as their Context.
		initui();

		mCache = ACache.get(this);
	}

	/**
	 * Looks up the header text views and gives every grid row a listener that starts its target
	 * activity. Most rows also log a MobclickAgent event first. The layout_ckssmd and grzx_wdbx
	 * rows first check data that only load_my_info fills.
	 */
	private void initui() {
		mydataactivityfragmentmanage = this;
		my_data_name = (TextView) findViewById(R.id.my_data_name);
		my_data_phone = (TextView) findViewById(R.id.my_data_phone);
		my_yy_number = (TextView) findViewById(R.id.my_yy_number);
		my_ht_number = (TextView) findViewById(R.id.my_ht_number);
		layout_xgzl = (LinearLayout) findViewById(R.id.layout_xgzl);
		layout_xgzl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mydataactivityfragmentmanage, "wo_bianjigerenziliao");
				System.out.println("点击了修改个人资料");
				Intent intent = new Intent(mydataactivityfragmentmanage, RevampMySelfDate_Activity.class);
				startActivity(intent);
			}
		});

		layout_ckssmd = (LinearLayout) findViewById(R.id.layout_ckssmd);
		layout_ckssmd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// strkfid is reset to "" before every parse, so this branch also covers a record
				// with no KHDB.
				if (strkfid != null && strkfid.length() > 0) {
					Intent kfIntent = new Intent(mydataactivityfragmentmanage,
							GeRenZhongXin_KeFuXiangQing_Activity.class);
					kfIntent.putExtra("kf_id", strkfid);
					startActivity(kfIntent);
				}else {
					Toast.makeText(mydataactivityfragmentmanage, "您还没有专属客服", Toast.LENGTH_LONG).show();
				}
			}
		});
		grzx_wdyy = (LinearLayout) findViewById(R.id.grzx_wdyy);
		grzx_wdyy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mydataactivityfragmentmanage, "wo_yuyue");
				Intent wdyyIntent = new Intent(mydataactivityfragmentmanage, MyDataAppintActivity.class);
				startActivity(wdyyIntent);
			}
		});

		grzx_wdht = (LinearLayout) findViewById(R.id.grzx_wdht);
		grzx_wdht.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mydataactivityfragmentmanage, "wo_hetong");
				Intent wdyyIntent = new Intent(mydataactivityfragmentmanage, MyDataCompactActivity.class);
				startActivity(wdyyIntent);
			}
		});

		grzx_wdbx = (LinearLayout) findViewById(R.id.grzx_wdbx);
		grzx_wdbx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Compares by string, so a count of 0 parsed as "0" takes the dialog branch; the
				// row only opens the screen after at least one contract has loaded.
				if (qianyuenumber != null && !(qianyuenumber.equals("0"))) {
					MobclickAgent.onEvent(mydataactivityfragmentmanage, "wo_baoxian");
					Intent wdbxIntent = new Intent(mydataactivityfragmentmanage, MyBaoXianAppintActivity.class);
					startActivity(wdbxIntent);
				} else {
					ShowAlertDialog();
				}
			}
		});

		grzx_changyongdizhi = (LinearLayout) findViewById(R.id.grzx_changyongdizhi);
		grzx_changyongdizhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mydataactivityfragmentmanage, "wo_changyongdizhi");
				Intent wdbxIntent = new Intent(mydataactivityfragmentmanage, XuanZeDiZhiZhanShi_Activity.class);
				startActivity(wdbxIntent);
			}
		});

		grzx_wdyhj = (LinearLayout) findViewById(R.id.grzx_wdyhj);
		grzx_wdyhj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mydataactivityfragmentmanage, "wo_youhuiquan");
				Intent intent = new Intent(mydataactivityfragmentmanage, MyYouHuiQuan_Activity.class);
				startActivity(intent);
			}
		});

		grzx_wdcxk = (LinearLayout) findViewById(R.id.grzx_wdcxk);
		grzx_wdcxk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mydataactivityfragmentmanage, "wo_chuzhika");
				Intent intent = new Intent(mydataactivityfragmentmanage, WoDeQianBao_Activity.class);
				startActivity(intent);
			}
		});

		grzx_wdpj = (LinearLayout) findViewById(R.id.grzx_wdpj);
		grzx_wdpj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击了我的评价");
				MobclickAgent.onEvent(mydataactivityfragmentmanage, "wo_wodepingjia");
				Intent intent = new Intent(mydataactivityfragmentmanage, MyPingJiaActivity.class);
				startActivity(intent);
			}
		});

		grzx_wdsc = (LinearLayout) findViewById(R.id.grzx_wdsc);
		grzx_wdsc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击了我的收藏");
				MobclickAgent.onEvent(mydataactivityfragmentmanage, "wo_wodeshoucang");
				Intent intent = new Intent(mydataactivityfragmentmanage, MyCollectActivity.class);
				startActivity(intent);

			}
		});

		grzx_wllday = (LinearLayout) findViewById(R.id.grzx_wllday);
		grzx_wllday.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击了我浏览的阿姨");
				MobclickAgent.onEvent(mydataactivityfragmentmanage, "wo_liulanguodeayi");

				Intent intent = new Intent(mydataactivityfragmentmanage, MyLiuLanLiShi_Activity.class);
				startActivity(intent);
			}
		});

		grzx_mianshiayi = (LinearLayout) findViewById(R.id.grzx_mianshiayi);
		grzx_mianshiayi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mydataactivityfragmentmanage, Daimianshiayi_Activity.class);
				startActivity(intent);
			}
		});

		grzx_wdfp = (LinearLayout) findViewById(R.id.grzx_wdfp);
		grzx_wdfp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent wdyyIntent = new Intent(mydataactivityfragmentmanage, MyFaPiao_Activity.class);
				startActivity(wdyyIntent);
			}
		});

		layout_yqyl = (LinearLayout) findViewById(R.id.layout_yqyl);
		layout_yqyl.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent wdyyIntent = new Intent(mydataactivityfragmentmanage, FenXiangYouLi_Activity.class);
				startActivity(wdyyIntent);
			}
		});

	}

	/**
	 * Reloads on every resume rather than only once in onCreate, so counts changed on a child
	 * screen show up when the user returns here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		session = Baomu51ApplicationCustomer.getInstance().getSession();
		// Skips the request when nobody is signed in; the header then keeps whatever text it
		// already has.
		if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
			load_my_info();
		}

		// A pending push payload is handled once here: it is cleared at once so the next resume
		// does not jump again. It is split on ';' and the second field picks the screen, e.g.
		// "x;baoxian" opens MyBaoXianAppintActivity. An unknown second field opens nothing.
		custom = Baomu51ApplicationCustomer.getInstance().getUmengPush();
		if (custom != null) {
			String customs[] = custom.split(";");
			Baomu51ApplicationCustomer.getInstance().setUmengPush(null);
			if ("hetong".equals(customs[1])) {
				System.out.println("发工资了,或者合同生效结束通知======我的模块=====通知=====跳转到合同=====》");
				Intent tz_htIntent = new Intent(mydataactivityfragmentmanage, MyDataCompactActivity.class);
				startActivity(tz_htIntent);
			} else if ("baoxian".equals(customs[1])) {
				System.out.println("跳转到我的保险界面======我的模块=====通知=========》");
				Intent tz_htIntent = new Intent(mydataactivityfragmentmanage, MyBaoXianAppintActivity.class);
				startActivity(tz_htIntent);
			} else if ("shoucang".equals(customs[1])) {
				System.out.println("跳转到我的收藏界面======我的模块=====通知=========》");
				Intent tz_htIntent = new Intent(mydataactivityfragmentmanage, MyCollectActivity.class);
				startActivity(tz_htIntent);

			} else if ("youhuiquan".equals(customs[1])) {
				System.out.println("跳转到我的优惠券界面======我的模块=====通知=========》");
				Intent tz_htIntent = new Intent(mydataactivityfragmentmanage, MyYouHuiQuan_Activity.class);
				startActivity(tz_htIntent);
			}
		}
		System.out.println("onresume=========mydataactivityfragmentmanage====>");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs the profile request on a new thread, since the JsonLoader call blocks. Only thread
	 * creation is synchronized, so two quick resumes can still start two requests; each then posts
	 * its own update to the main thread.
	 */
	private synchronized void load_my_info() {
		Thread queryforsearch = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String my_url = "https://www.service.example/wcfyonghu/appdatacustomer.svc/mycenter";
					// The parameter map is built on this worker thread, including the device id
					// lookup in mkQueryStringMap.
					JsonLoader loader = JsonLoader.getLoader(my_url, mkSearchEmployerQueryStringMap(info),
							mydataactivityfragmentmanage);
					final QueryResult<Map<String, Object>> result = loader
							.transform(QueryResultTransformer.getInstance());
					System.out.println("result======>" + result);
					// Only the first record of the result is used. It is handed to the main
					// thread, because handler_aunt_info touches views and must read my_data_info
					// after the assignment.
					if (result != null && !result.getDataInfo().isEmpty()) {
						runInMainThread(new Runnable() {
							@Override
							public void run() {
								my_data_info = result.getDataInfo().get(0);
								System.out.println("my_data_info====>" + String.valueOf(my_data_info));
								handler_aunt_info.sendEmptyMessage(1);
							}
						});
					} else {
						// A null or empty result posts a no-op, so the header keeps its previous
						// values.
						runInMainThread(new Runnable() {
							@Override
							public void run() {
							}
						});

					}
				} catch (IOException e1) {
					// Network failures are reported through NetWorkUtil on the main thread, not
					// through this class's own showNetworkErrorToast.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(mydataactivityfragmentmanage);
						}
					});
				}

			}

		});
		queryforsearch.start();
	}

	/**
	 * For info (3) it adds "yonghuid" with the signed-in user's id. Any other number, or a missing
	 * session, leaves the data map empty, and it is still wrapped and sent as an empty JSON
	 * object.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		final Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case info:
			Session session = Baomu51ApplicationCustomer.getInstance().getSession();
			if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
				dataMap.put("yonghuid", session.getUserCustomer().getId());
				System.out.println("session.getUserCustomer().getId()==传参====>" + session.getUserCustomer().getId());
			}
			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the payload in the ReqProtocol envelope with fixed version, sign, token, data type and
	 * api key values, plus the device id as clientId. A fresh random UUID and the current epoch
	 * millis make each request distinct.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) mydataactivityfragmentmanage
				.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = tm.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime((new Date()).getTime());
		if (dataMap != null) {
			String data = null;
			try {
				// If serialization throws, the error is logged and data stays null, and the
				// request is still built with a null data field.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("nanny_app", "query string data encode error", e);
			}
			// Data is only set when dataMap is non-null; callers here always pass a map.
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Created as a field while the activity is constructed, on the main thread, so messages are
	 * handled there. Message 1 unpacks my_data_info: JSON numbers arrive as Double and are cast
	 * back to whole numbers for display.
	 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// DecimalFormat("0") prints the Double without exponent or fraction, e.g. 12345.0
				// becomes "12345". A missing phone shows a single space.
				Double phones = (Double) my_data_info.get("SHOUJIHAO");
				sPhone = phones == null ? " " : new DecimalFormat("0").format(phones);
				my_data_phone.setText(sPhone);
				name = (String) my_data_info.get("XINGMING");
				if (name != null) {
					my_data_name.setText(name);
				} else {
					my_data_name.setText("暂无");
				}
				sex = (String) my_data_info.get("CHENGHU");// 性别
				System.out.println("性别：" + sex);
				jiatingdizhi = (String) my_data_info.get("JIATINGDIZHI");
				System.out.println("家庭地址：" + jiatingdizhi);
				// Counts are truncated to int and shown in parentheses, e.g. 7.0 becomes "(7)". A
				// missing count leaves the previous text in place.
				Double yys = (Double) my_data_info.get("YIQUERENSHU");// 预约总数
				if (yys != null) {
					int yynumber = (int) yys.doubleValue();
					String yuyuenumber = String.valueOf(yynumber);
					my_yy_number.setText("(" + yuyuenumber + ")");
				}
				Double hts = (Double) my_data_info.get("ZONGHETONGSHU");// 合同总数
				if (hts != null) {
					int htnumber = (int) hts.doubleValue();
					String hetongnumber = String.valueOf(htnumber);
					my_ht_number.setText("(" + hetongnumber + ")");
				}

				Double yhqs = (Double) my_data_info.get("YOUHUIQUANSHU");
				// 我的优惠券张数
				if (yhqs != null) {
					int yhqnumber = (int) yhqs.doubleValue();
					String yhqssnumber = String.valueOf(yhqnumber);
				}

				Double czkje = (Double) my_data_info.get("CHUZHIKAYUE");// 储值卡余额

				if (czkje != null) {
					czkjine = String.valueOf((czkje));
					System.out.println("czkjine======??=====》" + czkjine);
				}

				// Cleared first so a record without KHDB does not keep a stale id from an earlier
				// load.
				strkfid = "";
				if (my_data_info!=null&&my_data_info.get("KHDB") != null) {
					strkfid = my_data_info.get("KHDB").toString();
				}

				// Keeps only the part before the first dot, because a numeric id arrives as a
				// Double string, e.g. "42.0" becomes "42".
				strkfid = (strkfid != null) ? strkfid.split("[.]")[0] : "";

				System.out.println("客服id======>" + strkfid);

				kfshouji = null;
				// The contact phone may come as text or as a number, so both forms are accepted;
				// any other type leaves kfshouji null.
				if (my_data_info.get("LIANXIRENSHOUJIHAO") instanceof String) {
					kfshouji = (String) my_data_info.get("LIANXIRENSHOUJIHAO");
				} else if (my_data_info.get("LIANXIRENSHOUJIHAO") instanceof Double) {
					kfshouji = new DecimalFormat("0").format(my_data_info.get("LIANXIRENSHOUJIHAO"));
				}

				System.out.println("客服手机号========》" + kfshouji);

				kf_handurl = (String) my_data_info.get("LIANXIRENTOUXIANG_URL");
				// Reads the same ZONGHETONGSHU field as the contract count; this copy feeds the
				// grzx_wdbx check, e.g. 0.0 gives "0" and the dialog.
				Double qys = (Double) my_data_info.get("ZONGHETONGSHU");// 合同总数
				if (qys != null) {
					int qynumber = (int) qys.doubleValue();
					qianyuenumber = String.valueOf(qynumber);
					System.out.println("qianyuenumber=====已签约数=====>" + qianyuenumber);
				}
			default:
				break;
			}
		};
	};

	public void showNetworkErrorToast() {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(mydataactivityfragmentmanage, getString(R.string.app_net_error),
						Toast.LENGTH_LONG);
				toast.setGravity(Gravity.BOTTOM, 0, 140);
				TextView textView = new TextView(getApplicationContext());
				textView.setBackgroundColor(Color.BLACK);
				textView.setPadding(10, 10, 10, 10);
				textView.setText(getString(R.string.app_net_error));
				textView.setTextColor(getResources().getColor(R.color.app_background));
				toast.setView(textView);
				toast.show();
			}
		});

	}

	/**
	 * Posts to the handler made in onCreate, so it is safe to call from the loader thread once
	 * onCreate has run.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Double-press to exit: a first back press, or one more than 2000 ms after the last toast,
	 * shows the toast, records the time and consumes the key. A second press within 2000 ms calls
	 * exitApp and then still passes the key to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
				System.out.println("退出=======》");
				return true;
			} else {
				applicationCustomer.exitApp();
				System.out.println("==退出else=====》");
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStatus(int statusCode, String body) {
	}

	/**
	 * Handles only the three title-bar icons registered in onCreate; the grid rows use their own
	 * listeners.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.img_shoucang:
			// 点击进入消息通知界面
			Intent xxtz_intent = new Intent(mydataactivityfragmentmanage, Message_Notification_Activity.class);
			startActivity(xxtz_intent);

			break;

		case R.id.img_gr_shezhi:
			intent = new Intent(mydataactivityfragmentmanage, MoreActivity.class);
			startActivity(intent);

			break;

		case R.id.ditu_shuaixin:
			MobclickAgent.onEvent(this, "wo_saomafagongzi");
			Intent ewmzfIntent = new Intent(mydataactivityfragmentmanage, CaptureActivity.class);
			// The "mydatactivity" extra tells CaptureActivity which screen started the scan.
			ewmzfIntent.putExtra("mydatactivity", "mydatactivity");
			startActivity(ewmzfIntent);
			break;
		}

	}

	/**
	 * Shown when the grzx_wdbx row is tapped with no contracts. The custom layout is set after
	 * show(), because an AlertDialog builds its own content on first show and would replace a
	 * layout set earlier.
	 */
	private void ShowAlertDialog() {
		mendian_Dialog = new AlertDialog.Builder(mydataactivityfragmentmanage).create();
		mendian_Dialog.show();
		Window window = mendian_Dialog.getWindow();
		mendian_Dialog.setCanceledOnTouchOutside(true);
		// mendian_ok is looked up only after setContentView, since the view does not exist in the
		// dialog before that.
		window.setContentView(R.layout.mendianqianhetong_dialog);
		queding = (TextView) mendian_Dialog.findViewById(R.id.mendian_ok);
		queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialogMethod();
			}
		});
	}

	/**
	 * Guards against a dialog that was never created or was already dismissed, e.g. by a touch
	 * outside it.
	 */
	private void dismissDialogMethod() {
		if (mendian_Dialog != null && mendian_Dialog.isShowing()) {
			mendian_Dialog.dismiss();
		}
	}

	/**
	 * Assigned in initui and used as the Context throughout, including from the loader thread and
	 * inner listeners.
	 */
	public static MyDataActivityFragmentManage mydataactivityfragmentmanage;
}
