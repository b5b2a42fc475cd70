/*
 * Binds a list of server-returned maps to rows of R.layout.adpt_emmployer for SearchAuntActivity,
 * and can fetch a text from the server and hand it to a messaging app. getView inflates a row or
 * reuses one, keeping its child views in an AuntListItemViewHolder tag, and updateViewHolder
 * copies map values into those views and queues the portrait with the shared ImageLoader. update
 * and add replace or extend the list and raise an application-wide look-state flag; getView lowers
 * that flag whenever it reuses a row. messageContent runs its request on a worker thread and posts
 * the results back through the handler.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.SearchAuntActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.LookState;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.SingletonHolder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SearchEmployerListViewAdapter extends BaseAdapter implements
		View.OnClickListener {
	private static final String DEBUG_TAG = "SEND_MESSAGE";
	private List<Map<String, Object>> employerList;
	private SearchAuntActivity mActivity;
	private String dataSmallPortraitUrl;
	private ImageLoader asyncImageLoader;
	private Handler handler;
	/**
	 * Holds the id of the row most recently bound. Each updateViewHolder call overwrites it and
	 * reads it back for the look-state match and the portrait URL, so it only has meaning during
	 * that call.
	 */
	private int iId;
	private String smallPorUrl;
	private String searchemployerlistviewadapter;

	public SearchEmployerListViewAdapter(SearchAuntActivity mActivity,
			List<Map<String, Object>> employerList) {
		this.mActivity = mActivity;
		this.employerList = employerList;

		// new Handler() binds to the looper of the thread that builds the adapter, so the
		// constructor must run on the UI thread for the Runnables posted by messageContent to
		// start activities and show toasts there.
		handler = new Handler();

		asyncImageLoader = ImageLoader.getInstance(mActivity);

	}

	/**
	 * A null list counts as empty, so the list view asks for no rows until update or add supplies
	 * data.
	 */
	public int getCount() {
		return employerList == null ? 0 : employerList.size();
	}

	public Object getItem(int position) {
		return employerList == null ? null : employerList
				.get(position);
	}

	/**
	 * The id is the row map's hashCode, so two rows with equal contents get the same id; it is 0
	 * when the list is null or empty.
	 */
	public long getItemId(int position) {
		return employerList == null || employerList.isEmpty() ? 0
				: employerList.get(position).hashCode();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		AuntListItemViewHolder viewHolder;
		// On the first use of this row the layout is inflated and each child is looked up once,
		// then stored in the holder set as the view's tag, so later reuse skips findViewById.
		if (convertView == null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.adpt_emmployer,
					null);
			viewHolder = new AuntListItemViewHolder();
			viewHolder.search_nurse_headimg = (ImageView) view
					.findViewById(R.id.search_nurse_headimg);
			viewHolder.search_img_bx = (ImageView) view
					.findViewById(R.id.search_img_bx);
			viewHolder.search_nurse_name = (TextView) view
					.findViewById(R.id.search_nurse_name);
			viewHolder.search_nurse_age = (TextView) view
					.findViewById(R.id.search_nurse_age);
			viewHolder.search_nurse_workage = (TextView) view
					.findViewById(R.id.search_nurse_workage);
			viewHolder.search_nurse_earning = (TextView) view
					.findViewById(R.id.search_nurse_earning);
			viewHolder.search_nurse_animal = (TextView) view
					.findViewById(R.id.search_nurse_animal);
			viewHolder.search_nurse_constellation = (TextView) view
					.findViewById(R.id.search_nurse_constellation);
			viewHolder.search_nurse_online_days = (TextView) view
					.findViewById(R.id.search_nurse_online_days);
			viewHolder.search_nurse_good_comments = (TextView) view
					.findViewById(R.id.search_nurse_good_comments);
			
			viewHolder.search_nurse_online_nengli = (TextView) view
					.findViewById(R.id.search_nurse_online_nengli);
			viewHolder.search_nurse_online_chengxin = (TextView) view
					.findViewById(R.id.search_nurse_online_chengxin);
			
			view.setTag(viewHolder);
		} else {
			view = convertView;
			// Reusing a row lowers the flag that update and add raised, so from here on
			// updateViewHolder stops recording LookState entries and reads the recorded list
			// instead.
			Baomu51ApplicationCustomer.getInstance().setsearchlistlookstate(
					false);
			viewHolder = (AuntListItemViewHolder) view.getTag();
			// The default portrait goes back before rebinding, so the previous row's picture is
			// not shown while the new one loads.
			viewHolder.search_nurse_headimg.setImageDrawable(mActivity
					.getResources().getDrawable(R.drawable.touxiang));
		}
		updateViewHolder(viewHolder,
				(Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint("NewApi") 
	private void updateViewHolder(final AuntListItemViewHolder viewHolder,
			Map<String, Object> data) {

		// ID arrives as a Double and intValue truncates it, so 42.0 becomes 42.
		Double id = (Double) data.get("ID");
		iId = id.intValue();
		// While the flag is up, which covers rows bound after update or add and before any reuse,
		// each bound row passes a LookState with its id and look=false to searchlistlookstatelist.
		if (Baomu51ApplicationCustomer.getInstance().getseatchlookstate()) {
			LookState state = new LookState();
			state.setId(iId);
			state.setLook(false);
			Baomu51ApplicationCustomer.getInstance().searchlistlookstatelist(
					state);

		}
		

		String name = (String) data.get("XINGMING");
		viewHolder.search_nurse_name.setText(name);

		String age = (String) data.get("SUISHU");
		viewHolder.search_nurse_age.setText(age);

		String gongzuojingyan = (String) data.get("JINGYAN");
		viewHolder.search_nurse_workage.setText(gongzuojingyan);

		String shuxiang = (String) data.get("XUELI");
		viewHolder.search_nurse_animal.setText(shuxiang);

		String xingzuo = (String) data.get("JIGUAN");
		// The JIGUAN value is shown with a fixed suffix character appended.
		viewHolder.search_nurse_constellation.setText(xingzuo + "人");

		
		
		
		String nengli = (String) data.get("NENGLI");
		viewHolder.search_nurse_online_nengli.setText(nengli);
		
		

		String zaigangtianshu = null;
		// 展示阿姨的在岗天数
		Double zaigangtianshudouble = (Double) data.get("ZAIGANGTIANSHU");
		// DecimalFormat("0") prints no decimals and rounds half-even, so 12.0 gives "12" and 3.6
		// gives "4"; a missing value shows 0 after the label.
		if (zaigangtianshudouble == null) {
			zaigangtianshu = "在岗:" + "0";
		} else {
			zaigangtianshu = "在岗:"
					+ new DecimalFormat("0").format(zaigangtianshudouble);
		}

		viewHolder.search_nurse_online_days.setText(zaigangtianshu);

		String haopingshu = null;
		// 展示阿姨的被评价 好评数
		Double haopingshudouble = (Double) data.get("HAOPINGSHU");
		if (haopingshudouble == null) {
			haopingshu = "好评:" + "0";
		} else {
			haopingshu = "好评:"
					+ new DecimalFormat("0").format(haopingshudouble);
		}

		viewHolder.search_nurse_good_comments.setText(haopingshu);
		
		
		
		String chengxinshu = null;
		// The key read here is CHENXING. As with the two counts above, a missing value shows 0.
		Double chengxinshudouble = (Double) data.get("CHENXING");
		if (chengxinshudouble == null) {
			chengxinshu = "诚信:" + "0";
		} else {
			chengxinshu = "诚信:"
					+ new DecimalFormat("0").format(chengxinshudouble);
		}

		viewHolder.search_nurse_online_chengxin.setText(chengxinshu);
		
		

		// 将期望工资进行格式化,把.0去掉
		Double expectedSalary = (Double) data.get("QIWANGGONGZI");
		String sExpectedSalary = null;
		// A missing QIWANGGONGZI shows a fixed text instead of a number. "/月" is appended in both
		// cases, so 3500.0 shows as "3500/月".
		if (expectedSalary == null) {
			sExpectedSalary = "面谈";
		} else {
			sExpectedSalary = new DecimalFormat("0").format(expectedSalary);
		}

		viewHolder.search_nurse_earning.setText(sExpectedSalary + "/月");

		// A row uses the default look while the flag is up or nothing has been recorded. Otherwise
		// every LookState whose id equals this row's id is applied in list order, so when ids
		// repeat the last match decides.
		if (Baomu51ApplicationCustomer.getInstance().getseatchlookstate()
				|| Baomu51ApplicationCustomer.getInstance()
						.getsearchlookstateslist().size() == 0) {
			defaltcolorandbackground(viewHolder);
		} else {
			List<LookState> lookstatelist = Baomu51ApplicationCustomer
					.getInstance().getsearchlookstateslist();
			for (LookState lookstate : lookstatelist) {
				if (lookstate.getId() == iId) {
					if (lookstate.getLook()) {
						changecolorandbackground(viewHolder);
					} else {

						defaltcolorandbackground(viewHolder);

					}
				}

			}

		}

		
		//添加保险图标
		Double d_baoxian = (Double) data.get("BAOXIAN");
		
		System.out.println("d_baoxian=========>"+d_baoxian);
		// The string starts empty, so a missing BAOXIAN never equals "1". The icon appears only
		// when the value formats to "1", as 1.0 does, and is set to GONE otherwise, which also
		// clears it on reused rows.
		String str_baoxian="";
		if(d_baoxian==null){
			str_baoxian="";
		}else{
			str_baoxian=str_baoxian + new DecimalFormat("0").format(d_baoxian);
		}
		System.out.println("str_baoxian=========>"+str_baoxian);
		if(str_baoxian!=null&&str_baoxian.equals("1")){
			viewHolder.search_img_bx.setVisibility(View.VISIBLE);
		}else{
			viewHolder.search_img_bx.setVisibility(View.GONE);
		}

		viewHolder.search_nurse_headimg.setImageResource(R.drawable.touxiang);
		
		// The portrait URL is the configured prefix, the integer id and ".jpg", so id 42 gives
		// prefix + "42.jpg". The view is tagged with that URL just before the task is queued.
		smallPorUrl = Constants.touxiangsmall_qianzhui + String.valueOf(iId) + ".jpg";
		System.out.println("smallPorUrl======加上前缀和保姆id====>"+smallPorUrl);
		viewHolder.search_nurse_headimg.setTag(smallPorUrl);
		asyncImageLoader.addTask(smallPorUrl,viewHolder.search_nurse_headimg);
	}

	/**
	 * Replaces the list by reference and raises the flag, so the rows bound next record fresh
	 * LookState entries.
	 */
	public void update(List<Map<String, Object>> employerList) {
		Baomu51ApplicationCustomer.getInstance().setsearchlistlookstate(true);
		this.employerList = employerList;
		notifyDataSetChanged();
	}

	/**
	 * When a list already exists, the new items are appended into that same list object, so
	 * whoever first passed it in sees the growth too; with no list yet, the argument is adopted as
	 * is.
	 */
	public void add(List<Map<String, Object>> employerList) {
		Baomu51ApplicationCustomer.getInstance().setsearchlistlookstate(true);
		if (this.employerList == null) {
			this.employerList = employerList;
		} else {
			this.employerList.addAll(employerList);
		}

		notifyDataSetChanged();
	}

	/**
	 * Only redraws, for callers that changed the shared list in place.
	 */
	public void update() {

		notifyDataSetChanged();
	}

	/**
	 * True once any list has been supplied, even an empty one.
	 */
	public boolean hasData() {
		return this.employerList != null;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;

		}
	}

	public void messageContent(final String baomuid, final String telephone) {
		// The request runs off the UI thread, and both outcomes come back through handler, so no
		// activity call happens on the worker.
		Thread thread = new Thread(new Runnable() {

			public void run() {

				try {
					// 异步请求短信内容
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("baomuid", baomuid);

					String url = mActivity
							.getString(R.string.message_content);

					final RespProtocol respProtocol = JsonLoader
							.postJsonLoader(url, mkQueryStringMap(dataMap),
									mActivity).transform(
									RespTransformer.getInstance());
					// On any non-null reply, a messaging app opens addressed to the given number,
					// with the reply's data prefilled through the sms_body extra; a null reply
					// does nothing.
					if (respProtocol != null) {

						handler.post(new Runnable() {

							public void run() {

								Uri uri = Uri.parse("smsto:" + telephone);
								Intent msmIntent = new Intent(
										Intent.ACTION_SENDTO, uri);
								msmIntent.putExtra("sms_body",
										respProtocol.getData());
								mActivity.startActivity(msmIntent);
							}
						});
					}
				} catch (Exception e) {
					// Any exception from the request or the transform is logged, and a short toast
					// is shown on the UI thread.
					Log.e(DEBUG_TAG, "request message service error!", e);
					handler.post(new Runnable() {

						public void run() {

							Toast.makeText(mActivity, "系统繁忙，请稍后重试！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		thread.start();

	}

	/**
	 * Wraps dataMap in a ReqProtocol envelope with a fixed version, sign, data type, token and api
	 * key. It adds the device id as client id, a random UUID as request id and the current time in
	 * milliseconds, then flattens the envelope with toRequestMap.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("51baomu");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");

		TelephonyManager telephonyManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();

		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("CustomerApp");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		// dataMap is serialized to JSON with the shared ObjectMapper. If that fails, the error is
		// logged and data is set to null, so the request still goes out with no payload; a null
		// dataMap leaves data unset.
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

	@SuppressLint("NewApi") 
	private void defaltcolorandbackground(AuntListItemViewHolder viewHolder) {
	}
	@SuppressLint("NewApi") 
	private void changecolorandbackground(AuntListItemViewHolder viewHolder) {
	}

}
