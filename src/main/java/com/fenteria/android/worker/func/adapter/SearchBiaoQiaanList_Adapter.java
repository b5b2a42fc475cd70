/*
 * Feeds a list of worker search results into the rows of a ListView, and handles the row booking
 * button and an SMS helper. Each result is a map from upper-case keys to JSON-parsed values.
 * getView inflates or recycles a row and caches its child views in a holder; updateViewHolder then
 * copies the map fields into those views, printing numeric Double values as whole numbers. update
 * and add replace or extend the backing list and set a flag on the application singleton to true,
 * and getView sets that flag to false whenever it reuses a row. messageContent does its network
 * call on a new thread and posts UI work back through the Handler made in the constructor.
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
import com.fenteria.android.worker.func.activity.QuilkAppointAunt_Activity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.SearchBiaoQianList_Activity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.app.Constants;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.ImageLoader;
import com.fenteria.android.worker.func.util.SingletonHolder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as the list's data adapter and also as the click listener for the booking button; the click
 * target is read from the view id in onClick.
 */
public class SearchBiaoQiaanList_Adapter extends BaseAdapter implements View.OnClickListener{

	private SearchBiaoQianList_Activity mActivity;
	/**
	 * The backing list is the caller's own object: add appends into it in place, so the caller
	 * sees the new rows too.
	 */
	private List<Map<String, Object>> employerList;
	/**
	 * Overwritten on every updateViewHolder call, so it holds the ID of the row bound most
	 * recently; onClick sends this value as the booking target.
	 */
	private int iId;
	/**
	 * Bound to the Looper of the thread that constructs the adapter; messageContent posts its UI
	 * work here from its worker thread.
	 */
	private Handler handler;
	private static final String DEBUG_TAG = "SEND_MESSAGE";
	private ImageLoader asyncImageLoader;
	private String smallPorUrl;
	private String dataSmallPortraitUrl;
	private String iIds;
	
	public SearchBiaoQiaanList_Adapter(SearchBiaoQianList_Activity mActivity,
			List<Map<String, Object>> employerList) {
		super();
		this.mActivity = mActivity;
		this.employerList = employerList;
		this.handler = new Handler();
		asyncImageLoader = ImageLoader.getInstance(mActivity);
	}

	@Override
	public int getCount() {
		return employerList == null ? 0 : employerList.size();
	}

	@Override
	public Object getItem(int position) {
		return employerList == null ? null : employerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the map's hashCode as the row id, so two rows with equal contents get the same id.
		return (employerList == null || employerList.isEmpty()) ? 0
				: employerList.get(position).hashCode();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Aunt_Deatail_Work_Info_Holder viewHolder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// child views are looked up once and stored in the tag.
		if (convertView == null) {//根据需要创建VIEW实例
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.searchbianhaolistadapter, null);
			viewHolder = new Aunt_Deatail_Work_Info_Holder();
			viewHolder.search_img_bx=(ImageView) convertView
					.findViewById(R.id.search_img_bx);
			viewHolder.collect_headimg = (ImageView) convertView
					.findViewById(R.id.collect_headimg);
			viewHolder.collect_name = (TextView) convertView
					.findViewById(R.id.collect_name);
			viewHolder.collect_nl = (TextView) convertView
					.findViewById(R.id.collect_nl);
			viewHolder.collect_age = (TextView) convertView
					.findViewById(R.id.collect_age);
			viewHolder.collect_jg = (TextView) convertView
					.findViewById(R.id.collect_jg);
			viewHolder.collect_jy = (TextView) convertView
					.findViewById(R.id.collect_jy);
			viewHolder.collect_gz = (TextView) convertView
					.findViewById(R.id.collect_gz);
			viewHolder.collect_days = (TextView) convertView
					.findViewById(R.id.collect_days);
			viewHolder.collect_good_comments = (TextView) convertView
					.findViewById(R.id.collect_good_comments);
			viewHolder.collect_chengxin = (TextView) convertView
					.findViewById(R.id.collect_chengxin);
			viewHolder.collect_nurse_animal = (TextView) convertView
					.findViewById(R.id.collect_nurse_animal);
			convertView.setTag(viewHolder);
		} else {
			// Reaching this branch means a row is being recycled, so the flag set to true by
			// update and add is set back to false.
			Baomu51ApplicationCustomer.getInstance().setsearchlistlookstate(
					false);
			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();
			// Resets the portrait to the default drawable so a recycled row does not show the
			// previous worker's photo while the new image loads.
			viewHolder.collect_headimg.setImageDrawable(mActivity
					.getResources().getDrawable(R.drawable.touxiang));
		}
		// The getCount guard means this runs only when the list is non-null, so the map passed
		// here is not null.
		updateViewHolder(viewHolder, (Map<String, Object>) this.getItem(position));

		return convertView;
	}
	@SuppressLint("NewApi")
	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder,
			Map<String, Object> data) {
		// Numeric JSON values come in as Double, so the cast fails if ID is not one and throws a
		// NullPointerException if it is missing; 1234.0 becomes iId 1234.
		Double id = (Double) data.get("ID");
		iId = (int) id.doubleValue();
		String collect_name = (String) data.get("XINGMING");
		viewHolder.collect_name.setText(collect_name);
		String collect_nl = (String) data.get("NENGLI");
		viewHolder.collect_nl.setText(collect_nl);
		String collect_age = (String) data.get("SUISHU");
		viewHolder.collect_age.setText(collect_age);
		String collect_jg = (String) data.get("JIGUAN");
		viewHolder.collect_jg.setText(collect_jg+"人");
		String collect_jy = (String) data.get("JINGYAN");
		viewHolder.collect_jy.setText(collect_jy);
		// 阿姨头像加载
		String imgurl = Constants.touxiangsmall_qianzhui + String.valueOf(iId)
				+ ".jpg";
		System.out.println("imgurl====收藏==>" + imgurl);
		viewHolder.collect_headimg.setTag(imgurl);
		asyncImageLoader.addTask(imgurl, viewHolder.collect_headimg);
		
		// 期望待遇
		Double expectedSalary = (Double) data.get("QIWANGGONGZI");
		String sExpectedSalary;
		if (expectedSalary == null) {
			sExpectedSalary = "面谈";
		} else {
			sExpectedSalary = new DecimalFormat("0")
					.format(expectedSalary);
		}
		viewHolder.collect_gz.setText(sExpectedSalary + "/" + "月");
		// 在岗天数
		Double zaigangtianshudouble = (Double) data.get("ZAIGANGTIANSHU");
		String zaigangtianshu;
		if (zaigangtianshudouble == null) {
			zaigangtianshu = "在岗:" + 0;
		} else {
			zaigangtianshu = "在岗:"+ new DecimalFormat("0")
					.format(zaigangtianshudouble);
		}
		viewHolder.collect_days.setText(zaigangtianshu);
		// 好评数
		Double haopingshudouble = (Double) data.get("HAOPINGSHU");
		String haopingshu;
		if (haopingshudouble == null) {
			haopingshu = "好评:" + 0;
		} else {
			haopingshu ="好评:" + new DecimalFormat("0").format(haopingshudouble);
		}
		viewHolder.collect_good_comments.setText(haopingshu);
		//诚信
		Double chengxinshudouble=(Double) data.get("CHENGXINZHISHU");
		String chengxinshu;
		if(chengxinshudouble==null){
			chengxinshu ="诚信:" + 0 ;
		}else{
			chengxinshu="诚信:" + new DecimalFormat("0").format(chengxinshudouble);
		}
		viewHolder.collect_chengxin.setText(chengxinshu);
		//学历
		String xueli = (String) data.get("XUELI");
		viewHolder.collect_nurse_animal.setText(xueli);
		//是否有保险
		Double d_baoxian = (Double) data.get("BAOXIAN");
		String str_baoxian = "";
		System.out.println("d_baoxian=========>" + d_baoxian);
	if ((d_baoxian != null)) {
				str_baoxian = str_baoxian
						+ new DecimalFormat("0").format(d_baoxian);
			}
	     System.out.println("str_baoxian=========>" + str_baoxian);
		if (str_baoxian != null && str_baoxian.equals("1") ) {
			// GONE is set explicitly in the else branch because a recycled row may still have the
			// badge visible from its earlier data.
			viewHolder.search_img_bx.setVisibility(View.VISIBLE);
		} else {
			viewHolder.search_img_bx.setVisibility(View.GONE);
		}


	}
	/**
	 * Replaces the whole backing list. It sets the singleton flag that getView clears on recycle,
	 * then redraws the list.
	 */
	public void update(List<Map<String, Object>> data) {
		
		Baomu51ApplicationCustomer.getInstance().setsearchlistlookstate(true);
		this.employerList = data;
		this.notifyDataSetChanged();
		
	}

	/**
	 * Appends a page of results. If there was no list yet, the given list itself becomes the
	 * backing list; otherwise its items are added to the current one.
	 */
	public void add(List<Map<String, Object>> data) {
		Baomu51ApplicationCustomer.getInstance().setsearchlistlookstate(true);
		
		if (this.employerList == null) {
			this.employerList = data;
		} else {
			this.employerList.addAll(data);
		}
		this.notifyDataSetChanged();
	}


	/**
	 * Redraws the rows without changing the data, for use after the shared list has been changed
	 * from outside.
	 */
	public void update() {
		this.notifyDataSetChanged();
	}

	/**
	 * Returns true even for an empty list; only a null list counts as no data.
	 */
	public boolean hasData() {
		return this.employerList != null;
	}
	
	/**
	 * 立即预约点击
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.search_nurse_qulike_appointment_layout:
			 //点击立即预约
			Session session = Baomu51ApplicationCustomer.getInstance()
					.getSession();
			// Booking needs a session whose customer has an id; without one, the user is sent to
			// RegActivity.
			if (session!=null && session.getUserCustomer() != null &&session.getUserCustomer().getId() != null) {
				Intent intent = new Intent(mActivity, QuilkAppointAunt_Activity.class);
				intent.putExtra("baomu_id", iId);
				//标记从哪个页面出来
				intent.putExtra("searchBiaoQiaanList_Adapter","searchBiaoQiaanList_Adapter");
				mActivity.startActivity(intent);
			} else {
				mActivity.startActivity(new Intent(mActivity,
						RegActivity.class));
			}
			break;
		
		default:
			break;
		}
	}
	
	/**
	 * 发送给阿姨消息
	 *
	 * @param baomuid
	 * @param telephone
	 */
	public void messageContent(final String baomuid,final String telephone){
		// The request runs on a new plain thread, with no cancellation, so network I/O stays off
		// the thread that owns the Handler.
		Thread thread=new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("baomuid", baomuid);
					RespProtocol respProtocol = JsonLoader.postJsonLoader(
							mActivity.getString(R.string.message_content),
							mkQueryStringMap(dataMap), mActivity)
							.transform(RespTransformer.getInstance());
					// A null response does nothing at all: no SMS screen opens and no toast is
					// shown.
					if (respProtocol != null) {
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								// Opens the messaging app for the given number with a "smsto:"
								// URI, and puts the server's data in as the message body.
								Uri uri = Uri.parse("smsto:" + telephone);
								Intent msmIntent = new Intent(
										Intent.ACTION_SENDTO, uri);
								msmIntent.putExtra("sms_body", respProtocol.getData());
								mActivity.startActivity(msmIntent);
							}
						});
						
					}	
				}catch(Exception e){
					// Any failure in building, sending or reading the request ends here, and a
					// busy notice is shown on the Handler's thread.
					Log.e(DEBUG_TAG, "request message service error!", e);
					// 通知主线程显示异常提示信息
					handler.post(new Runnable() {
						
						@Override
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
	 * 组装提交的数据
	 *
	 * @param dataMap
	 * @return
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Builds the request envelope: fixed protocol fields, the device id, a random UUID as
		// request id, and the current epoch milliseconds as request time.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("51baomu");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager mTelephonyMgr = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager.getDeviceId needs the phone-state permission, and its value is sent as
		// the client id.
		String clientId = mTelephonyMgr.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("CustomerApp");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		// The payload map is turned into a JSON string with the shared mapper. If that fails, the
		// error is logged and data stays null, but the request is still sent.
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
	 * Applies the normal text colours to a different holder type. Most fields get
	 * chonse_text_color, while animal and constellation use the look colour and work age uses the
	 * unlook colour.
	 */
	@SuppressLint("NewApi")
	private void defaltcolorandbackground(AuntListItemViewHolder viewHolder) {
		viewHolder.search_nurse_age
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color));
		viewHolder.search_nurse_birthdayplace
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color));
		viewHolder.search_nurse_earning
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color));
		viewHolder.search_nurse_workage
				.setTextColor(mActivity.getResources().getColor(
						R.color.search_item_text_unlook_color));
		viewHolder.search_nurse_animal
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));
		viewHolder.search_nurse_constellation
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));
		viewHolder.search_nurse_online_days
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color));
		viewHolder.search_nurse_good_comments
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color));
	}

	/**
	 * The looked-at variant: it also colours the name, sets every field except work age to
	 * chonse_text_color_look, and leaves work age at the unlook colour.
	 */
	@SuppressLint("NewApi")
	private void changecolorandbackground(AuntListItemViewHolder viewHolder) {
		viewHolder.search_nurse_age.setTextColor(mActivity.getResources()
				.getColor(R.color.chonse_text_color_look));
		viewHolder.search_nurse_birthdayplace
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));
		viewHolder.search_nurse_earning
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));
		viewHolder.search_nurse_workage
				.setTextColor(mActivity.getResources().getColor(
						R.color.search_item_text_unlook_color));
		viewHolder.search_nurse_animal
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));
		viewHolder.search_nurse_constellation
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));
		viewHolder.search_nurse_online_days
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));
		viewHolder.search_nurse_name
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));
		viewHolder.search_nurse_good_comments
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));
	}

	
}
