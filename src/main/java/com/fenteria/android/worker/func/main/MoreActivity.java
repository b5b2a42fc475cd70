/*
 * Settings screen: its rows open other screens, share, open the FAQ page by URL, dial customer
 * service, clear the cache, check for updates and sign out, and a toggle mirrors a notification
 * switch stored on the server. onCreate binds the views, starts a silent update check that fills
 * newVersion for the update marker, and registers a connectivity receiver that shares
 * autoGalleryHandler. Each onResume recomputes the cache size and, for a signed-in user, fetches
 * the switch state on a worker thread. That result travels back through runInMainThread into
 * resutlmap, then through message 2 of autoGalleryHandler to the toggle. Tapping the toggle posts
 * its new state the same way, with button_seting telling mkSearchEmployerQueryStringMap which
 * switch it is.
 */
package com.fenteria.android.worker.func.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.growingio.android.sdk.collection.GrowingIO;
import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.AboutUsActivity;
import com.fenteria.android.worker.func.activity.Advise_Retroaction_Activity;
import com.fenteria.android.worker.func.activity.AttentionWXActivity;
import com.fenteria.android.worker.func.activity.ConnUsActivity;
import com.fenteria.android.worker.func.activity.OpenShare;
import com.fenteria.android.worker.func.activity.ShuoMing_ChangJianWenTi_H5_Activity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.appupade.AppUpdate;
import com.fenteria.android.worker.func.appupade.GetConfig;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.broadcast.NetStateReceiver;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ClearHuanCun_Dialog;
import com.fenteria.android.worker.func.dialog.NewVisonDialog;
import com.fenteria.android.worker.func.util.ClientContext;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.NetUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.afinal.simplecache.ACache;

/**
 * 更多
 */
public class MoreActivity extends Activity implements OnClickListener,
		HttpResponseListener {

	/**
	 * Static reference set in onCreate. Worker threads and dialogs use it as the Context and to
	 * post back to the main thread, so it points at the most recently created instance.
	 */
	public static MoreActivity moreactivity;
	private RelativeLayout all_tab_title_back_layout;

	private Baomu51ApplicationCustomer applicationCustomer;
	private ImageLoader asyncImageLoader;
	private Handler handler;
	private TextView title_text;
	private ToggleButton more_work_hour_notification_set;
	private LinearLayout more_advise_retroaction_layout;
	private LinearLayout more_version_updating_layout;
	private LinearLayout more_about_us_layout;
	private LinearLayout more_attention_wx_layout;
	private LinearLayout more_conn_us_layout;
	private Button more_out_login;
	private Dialog back_Dialog;
	private TextView back_qx, back_qd;
	long exitTime = 0;
	private AppUpdate appUpdate = null;
	private NetStateReceiver networkBroadcast;// 网络变化广播监听

	private LinearLayout more_lxkf_layout;
	private LinearLayout more_share_layout;
	private LinearLayout more_cjwt_layout;
	private LinearLayout more_qchc_layout;

	/**
	 * Tells a set request which switch it is about: the toggle click sets 1, and
	 * mkSearchEmployerQueryStringMap maps 1, 2 and 3 to kaiguan1, kaiguan2 and kaiguan3.
	 */
	private int button_seting;
	private ACache mCache;
	private TextView tv_hcsize;
	private String str_hcsize;
	private ClearHuanCun_Dialog clearhuancun_dialog;
	private Dialog huancun_Dialog;

	private TextView lxkf_qx, lxkf_bd;
	private GetConfig getConfig;
	String oldVersion, newVersion;// 当前版本号 ,上传版本号
	private TextView more_update_tv;
	private TextView more_update_old;

	/**
	 * First row of the switch-state query. load_open_button writes it on the main thread and
	 * message 2 of autoGalleryHandler reads it; it holds numeric flags under KAIGUAN1 to KAIGUAN3.
	 */
	private Map<String, Object> resutlmap;
	/**
	 * Request kinds for mkSearchEmployerQueryStringMap: 1 fetches the switch state with just the
	 * user id, and 2 submits a switch change.
	 */
	private final int huoqu_button = 1;
	private final int shezhi_button = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		PushAgent.getInstance(this).onAppStart();

		moreactivity = this;
		asyncImageLoader = ImageLoader.getInstance(this);

		applicationCustomer = (Baomu51ApplicationCustomer) getApplication();
		applicationCustomer.addActivity(this);

		// Created on the main thread, so runnables posted through runInMainThread or handed to
		// AppUpdate run on the UI thread.
		handler = new Handler();

		// autoGalleryHandler is a field initializer, so it already exists here. The receiver must
		// be built before registerNetworkReceiver registers it.
		networkBroadcast = new NetStateReceiver(autoGalleryHandler);// 网络改变时的广播
		initui();
		registerNetworkReceiver();
	}

	private void initui() {
		more_update_tv = (TextView) findViewById(R.id.more_update_tv);

		// 上部标题部分
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setVisibility(View.VISIBLE);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("设置");

		more_work_hour_notification_set = (ToggleButton) findViewById(R.id.more_work_hour_notification_set);
		more_advise_retroaction_layout = (LinearLayout) findViewById(R.id.more_advise_retroaction_layout);
		more_version_updating_layout = (LinearLayout) findViewById(R.id.more_version_updating_layout);
		more_about_us_layout = (LinearLayout) findViewById(R.id.more_about_us_layout);
		more_attention_wx_layout = (LinearLayout) findViewById(R.id.more_attention_wx_layout);
		more_conn_us_layout = (LinearLayout) findViewById(R.id.more_conn_us_layout);// 联系我们
		more_out_login = (Button) findViewById(R.id.more_out_login);
		more_update_old = (TextView) findViewById(R.id.more_update_old);

		more_advise_retroaction_layout.setOnClickListener(this);
		more_version_updating_layout.setOnClickListener(this);
		more_about_us_layout.setOnClickListener(this);
		more_attention_wx_layout.setOnClickListener(this);
		more_conn_us_layout.setOnClickListener(this);
		more_out_login.setOnClickListener(this);
		more_work_hour_notification_set.setOnClickListener(this);

		// 联系客服
		more_lxkf_layout = (LinearLayout) findViewById(R.id.more_lxkf_layout);
		more_lxkf_layout.setOnClickListener(this);
		more_share_layout = (LinearLayout) findViewById(R.id.more_share_layout);
		more_share_layout.setOnClickListener(this);
		more_cjwt_layout = (LinearLayout) findViewById(R.id.more_cjwt_layout);
		more_cjwt_layout.setOnClickListener(this);
		more_qchc_layout = (LinearLayout) findViewById(R.id.more_qchc_layout);
		more_qchc_layout.setOnClickListener(this);

		// Installed version name, which showHd compares with the server version that isShowXd
		// reads.
		oldVersion = GetConfig.getVerName(moreactivity);
		Log.e("oldVersion-----------", "oldVersion" + oldVersion);

		// isShowXd must run before showHd, because showHd compares against the newVersion that
		// isShowXd sets.
		isShowXd();
		showHd();
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {

		// A ToggleButton flips its checked state before onClick runs, so the request built later
		// on the worker thread carries the new value. Setting button_seting to 1 marks the request
		// as kaiguan1.
		case R.id.more_work_hour_notification_set:
			MobclickAgent.onEvent(this, "shezhi_yuyuetongzhi");
			button_seting = 1;
			load_set_button();
			break;

		case R.id.more_conn_us_layout:
			MobclickAgent.onEvent(this, "shezhi_lianxiwomen");
			Intent intent3 = new Intent(moreactivity, ConnUsActivity.class);
			startActivity(intent3);
			break;

		case R.id.more_share_layout:// 分享
			MobclickAgent.onEvent(this, "shezhi_fenxianggeihaoyou");
			Intent shareintent = new Intent();
			shareintent.setClass(this, OpenShare.class);
			startActivity(shareintent);
			break;

		case R.id.more_attention_wx_layout:
			MobclickAgent.onEvent(this, "shezhi_guanzhuweixin");
			Intent intent2 = new Intent(moreactivity,
					AttentionWXActivity.class);
			startActivity(intent2);
			break;

		case R.id.more_cjwt_layout:// 常见问题
			MobclickAgent.onEvent(this, "shezhi_changjianwenti");
			Intent intent_cjwt = new Intent(moreactivity,
					ShuoMing_ChangJianWenTi_H5_Activity.class);
			String url = "http://m.housekeeping.example/bmshuoming/changjianwenti.html";
			String name = "常见问题";
			intent_cjwt.putExtra("url", url);
			intent_cjwt.putExtra("name", name);
			startActivity(intent_cjwt);
			break;

		case R.id.more_lxkf_layout:// 联系客服
			MobclickAgent.onEvent(this, "shezhi_lianxikefu");
			ShowAlertDialog();
			break;

		case R.id.more_about_us_layout:
			MobclickAgent.onEvent(this, "shezhi_guanyuwomen");
			intent = new Intent(moreactivity, AboutUsActivity.class);
			startActivity(intent);
			break;

		case R.id.more_advise_retroaction_layout:// 意见反馈
			MobclickAgent.onEvent(this, "shezhi_yijianfankui");
			Intent intent4 = new Intent(moreactivity,
					Advise_Retroaction_Activity.class);
			startActivity(intent4);
			break;
		case R.id.more_version_updating_layout:// 版本更新
			// These global update flags are set whichever branch runs below.
			Constants.UPDATE = 0;
			Constants.gengxin = "gengduo";
			String updateTag = (String) new ClientContext().getOverallcache()
					.get("versionUpdate");
			// An update check runs only when the overall cache holds neither a versionUpdate tag
			// nor a cancelUpdate entry. Either entry makes the screen show the up-to-date dialog
			// instead.
			if (updateTag == null
					&& new ClientContext().getOverallcache("cancelUpdate") == null) {

				checkUpdate();
				Log.e("moreactivity===checkUpdate()==>",
						"moreactivity===checkUpdate()==>");
			} else {
				Log.e("已经是最新版本！", "已经是最新版本！");
				NewVisonDialog newVisonDialog = new NewVisonDialog(moreactivity,
						R.style.ImageloadingDialogStyle);
				newVisonDialog.show();
			}

			break;
		case R.id.more_qchc_layout:// 清除缓存
			MobclickAgent.onEvent(this, "shezhi_qingchuhuancun");
			// str_hcsize comes from onResume. Any size other than exactly "0KB" opens the
			// ClearHuanCun_Dialog activity with the size string as an extra, while "0KB" shows a
			// short notice instead.
			if (!str_hcsize.equals("0KB")) {
				System.out.println("str_hcsize==???" + str_hcsize);
				Intent intent5 = new Intent();
				intent5.setClass(moreactivity, ClearHuanCun_Dialog.class);
				intent5.putExtra("hcsize", str_hcsize);
				System.out.println("intnet====hcsize===>" + str_hcsize);
				startActivity(intent5);
			} else {
				// show() comes before setContentView because an AlertDialog installs its own
				// layout when first shown, which would otherwise replace the custom one.
				huancun_Dialog = new AlertDialog.Builder(moreactivity).create();
				huancun_Dialog.show();
				Window window = huancun_Dialog.getWindow();
				huancun_Dialog.setCanceledOnTouchOutside(true);
				window.setContentView(R.layout.clear_hc_dialog);

				// The notice closes itself after 2000 ms, and touching outside it cancels it
				// sooner.
				Handler hander = new Handler();
				hander.postDelayed(new Runnable() {
					@Override
					public void run() {
						huancun_Dialog.dismiss();
					}
				}, 2000);

			}
			break;

		case R.id.more_out_login:
			MobclickAgent.onEvent(this, "shezhi_tuichudenglu");
			// back_Dialog is shared with ShowAlertDialog, so dismissDialogMethod closes whichever
			// of the two dialogs was opened last.
			back_Dialog = new AlertDialog.Builder(moreactivity).create();
			back_Dialog.show();
			Window window = back_Dialog.getWindow();
			back_Dialog.setCanceledOnTouchOutside(true);
			window.setContentView(R.layout.back_dialog);
			back_qx = (TextView) back_Dialog.findViewById(R.id.back_quxiao);
			back_qd = (TextView) back_Dialog.findViewById(R.id.back_quding);

			back_qx.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissDialogMethod();
				}
			});

			back_qd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 解除GrowingIO统计中的用户绑定
					GrowingIO.getInstance().setCS1("user_id", "");

					System.out
							.println("退出======GrowingIO统计用户属性用户id==user_id传“ ”====》");

					// Sign-out order: the session is deleted first and the switch is disabled, as
					// onResume does for signed-out users. Then this screen finishes and
					// MainActivity.reset is called with 0.
					Baomu51ApplicationCustomer.getInstance().deleteSession();
					dismissDialogMethod();
					more_work_hour_notification_set.setEnabled(false);
					finish();
					MainActivity.reset(0);
				}
			});

			break;

		case R.id.all_tab_title_back_layout:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The isShowing check means a second tap, or a dialog already cancelled by an outside touch,
	 * is not dismissed again.
	 */
	private void dismissDialogMethod() {
		if (back_Dialog != null && back_Dialog.isShowing()) {
			back_Dialog.dismiss();
		}
	}

	/**
	 * Uses the same custom-window pattern as the sign-out dialog. The dial button closes the
	 * dialog and opens the dialer with the number filled in; ACTION_DIAL only prefills the number
	 * and needs no call permission.
	 */
	private void ShowAlertDialog() {
		back_Dialog = new AlertDialog.Builder(moreactivity).create();
		back_Dialog.show();
		Window window = back_Dialog.getWindow();
		back_Dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.more_lxkf_dialog);
		lxkf_qx = (TextView) back_Dialog.findViewById(R.id.morelxkf_quxiao);
		lxkf_bd = (TextView) back_Dialog.findViewById(R.id.morelxkf_boda);

		lxkf_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialogMethod();
			}
		});

		lxkf_bd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialogMethod();
				Intent telIntent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:4000000000"));
				startActivity(telIntent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// The cache size is recomputed on every resume, so the label reflects a clear done in
		// ClearHuanCun_Dialog. If getTotalCacheSize throws, str_hcsize keeps its previous value;
		// on the first resume that value is null, so the label is blanked.
		mCache = ACache.get(this);
		try {
			str_hcsize = ACache.getTotalCacheSize(moreactivity);
			System.out.println("moreactivity====>缓存大小===》"
					+ str_hcsize.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_hcsize = (TextView) findViewById(R.id.hc_size);
		if (str_hcsize != null) {
			tv_hcsize.setText(str_hcsize);
		} else {
			tv_hcsize.setText("");
		}

		// Only a session whose user has a non-null id counts as signed in. In that case the
		// sign-out button shows and the switch state is fetched; otherwise the switch is disabled
		// and sign-out is hidden.
		Session session = Baomu51ApplicationCustomer.getInstance().getSession();

		if (session != null && session.getUserCustomer() != null
				&& session.getUserCustomer().getId() != null) {
			more_out_login.setVisibility(View.VISIBLE);
			more_work_hour_notification_set.setEnabled(true);
			load_open_button();
		} else {
			more_work_hour_notification_set.setEnabled(false);
			more_out_login.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Starts an asynchronous update check when the network is up, unless cancelUpdate is cached;
	 * with no network it only shows a toast.
	 */
	private void checkUpdate() {
		if (NetUtil.checkNet(this)) {
			appUpdate = new AppUpdate(moreactivity, moreactivity, handler);
			if (new ClientContext().getOverallcache("cancelUpdate") == null) {
				appUpdate.startUpdateAsy("MainActivity");
			}
		} else {
			Toast.makeText(moreactivity, "网络断开", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Runs the same check as checkUpdate but stays silent when offline, and copies
	 * AppUpdate.newVerCode into newVersion right after starting. newVersion stays null when
	 * offline or when cancelUpdate is cached.
	 */
	private void isShowXd() {
		if (NetUtil.checkNet(this)) {
			appUpdate = new AppUpdate(moreactivity, moreactivity, handler);
			if (new ClientContext().getOverallcache("cancelUpdate") == null) {
				appUpdate.startUpdateAsy("MainActivity");
				newVersion = AppUpdate.newVerCode;
				System.out.println("服务器版本号==========》" + newVersion);
			}
		}
	}

	/**
	 * Example: with oldVersion "2.1", a newVersion of "2.1" hides more_update_old, and a null
	 * newVersion hides it and shows more_update_tv. A newVersion of "2.2" matches neither branch,
	 * so both views keep the visibility the layout gave them. equals returns false for a null
	 * argument, so the null case reaches the second branch.
	 */
	private void showHd() {

		if (oldVersion.equals(newVersion)) {
			more_update_old.setVisibility(View.INVISIBLE);
		} else if (newVersion == null) {
			more_update_old.setVisibility(View.INVISIBLE);
			more_update_tv.setVisibility(View.VISIBLE);
	    }

	}

	/**
	 * 注册网络状态变化广播事件
	 */
	private void registerNetworkReceiver() {
		// Listens for CONNECTIVITY_ACTION. The receiver is only unregistered in onDestroy, so it
		// stays active for the activity's whole life, not just while the screen is visible.
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkBroadcast, filter);
	}

	/**
	 * 改变广播变化的回调事件
	 */
	private Handler autoGalleryHandler = new Handler() {
		// Runs on the main thread. load_open_button sends what 2 after filling resutlmap. On what
		// 4, if a download is still in progress, the download is interrupted and the retry dialog
		// shown.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 2:

				// Server numbers arrive as Double, so each flag is cast and truncated to int. A
				// KAIGUAN1 of 1 checks the toggle, 0 unchecks it, and any other value leaves it as
				// it is.
				Double id1 = (Double) resutlmap.get("KAIGUAN1");
				int iId1 = (int) id1.doubleValue();
				if (iId1 == 1) {
					more_work_hour_notification_set.setChecked(true);
				} else if (iId1 == 0) {
					more_work_hour_notification_set.setChecked(false);
				}
				
				Double id2 = (Double) resutlmap.get("KAIGUAN2");
				int iId2 = (int) id2.doubleValue();
				Double id3 = (Double) resutlmap.get("KAIGUAN3");
				int iId3 = (int) id3.doubleValue();
				

				break;

			case 4:
				if (appUpdate != null && appUpdate.downloadOver == false) {
					appUpdate.interruptDownload();
					appUpdate.retryDialogShow();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 取消广播监听事件
	 */
	private void unRegisterNetworkReceiver() {
		unregisterReceiver(networkBroadcast);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// appUpdate is cleared before the receiver is unregistered, so a message 4 still queued
		// afterwards finds it null and does nothing.
		appUpdate = null;
		unRegisterNetworkReceiver();
	}

	/**
	 * Posts through handler, which onCreate created on the main thread; worker threads use this
	 * for UI work.
	 */
	public void runInMainThread(Runnable runnable) {
		handler.post(runnable);
	}

	/**
	 * Builds the request body for the switch endpoints. It reads the user id without a null check,
	 * so it needs a signed-in session. Example: set 2 with button_seting 1 and the toggle checked
	 * gives id, leixing "kaiguan1" and kaiguan 1, while set 1 gives only id. With button_seting 2
	 * or 3, only leixing is added, with no kaiguan value.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int set) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (set) {
		case huoqu_button:
			dataMap.put("id", Baomu51ApplicationCustomer.getInstance()
					.getSession().getUserCustomer().getId());
			break;
		case shezhi_button:
			Log.e("aaaaaaaa", "11111");
			dataMap.put("id", Baomu51ApplicationCustomer.getInstance()
					.getSession().getUserCustomer().getId());
			if (button_seting == 1) {
				Log.e("aaaaaaaa", "222222");
				dataMap.put("leixing", "kaiguan1");
				int kaiguan;
				if (more_work_hour_notification_set.isChecked()) {
					kaiguan = 1;
				} else {
					kaiguan = 0;
				}
				Log.e("aaaaaaaa", "kuaiguan1" + kaiguan);
				dataMap.put("kaiguan", kaiguan);
			} else if (button_seting == 2) {
				Log.e("aaaaaaaa", "3333333");
				dataMap.put("leixing", "kaiguan2");

			} else if (button_seting == 3) {
				Log.e("aaaaaaaa", "444444");
				dataMap.put("leixing", "kaiguan3");
			}
			break;

		}

		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data in the common request envelope. It holds fixed version, sign, token and api
	 * key values, the json data type, the TelephonyManager device id as client id, a fresh random
	 * UUID and the current time in milliseconds. If JSON encoding fails, the error is logged and
	 * the data field is set to null; the envelope is then flattened by toRequestMap.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) moreactivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("baomu51", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}

	/**
	 * 获取通知开关状态
	 */
	private synchronized void load_open_button() {

		// 在线程中执行耗时的网络请求
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				// The request map is built on this worker thread, so the session is read here. A
				// null or empty result changes nothing. Otherwise the first row is stored on the
				// main thread, and message 2 applies it to the toggle.
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader
							.getLoader(
									"http://www.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_kaiguanzhuangtai",
									mkSearchEmployerQueryStringMap(huoqu_button),
									moreactivity).transform(
									QueryResultTransformer.getInstance());
					if (result == null || result.getDataInfo().isEmpty()) {
						moreactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {

							}
						});
					} else {
						// 使用主线程更新UI
						moreactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								resutlmap = (Map) result.getDataInfo().get(0);
								autoGalleryHandler.sendEmptyMessage(2);

							}
						});
						return;
					}

				} catch (IOException e) {
					Log.e("IO_EXCEPTION",
							"loading http://www.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_ayixiangqing", e);

				}

			}
		});
		// The synchronized lock is held only while the thread is created and started, not while
		// the request runs.
		thread.start();

	}

	/**
	 * 提交通知开关设置
	 */
	private synchronized void load_set_button() {

		// 在线程中执行耗时的网络请求
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					// Posts the switch change that mkSearchEmployerQueryStringMap(shezhi_button)
					// builds, reading the toggle state after the click. A status other than 1 and
					// a success both post runnables with empty bodies, so the toggle keeps the
					// state the user set whatever the status.
					RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://www.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_p_kaiguangtongzhi",
									mkSearchEmployerQueryStringMap(shezhi_button),
									moreactivity).transform(
									RespTransformer.getInstance());
					if (respProtocol.getStatus() != 1) {
						moreactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								return;

							}
						});
					} else {
						// 使用主线程更新UI
						moreactivity.runInMainThread(new Runnable() {
							@Override
							public void run() {

							}
						});
						return;
					}

				} catch (IOException e) {
					Log.e("IO_EXCEPTION",
							"loading http://www.housekeeping.example/wcfyonghu/appdatacustomer.svc/i_g_ayixiangqing", e);

				}

			}
		});
		thread.start();

	}

	/**
	 * Requests on this screen take their results from JsonLoader return values rather than from
	 * this callback, whose body is empty.
	 */
	@Override
	public void onStatus(int statusCode, String body) {

	}

}
