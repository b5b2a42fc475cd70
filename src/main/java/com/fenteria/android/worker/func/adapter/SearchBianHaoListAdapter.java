/*
 * Shows search results as list rows and starts follow-up actions from them. getView builds or
 * reuses a row, and updateViewHolder copies one result map into it, storing the row's numeric ID
 * in the shared field iId. That ID names the small portrait URL and is tagged onto the row's
 * appointment button. onClick sends a logged-in user to the appointment screen with that ID and
 * anyone else to registration. messageContent posts a request on a worker thread, with
 * mkQueryStringMap building the request envelope, and on success opens the SMS composer on the
 * handler's thread. The application-wide search-list look state is set true whenever update or add
 * bring data and false when a row view is recycled.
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
import com.fenteria.android.worker.func.activity.SearchBianHaoList;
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

public class SearchBianHaoListAdapter extends BaseAdapter implements
		View.OnClickListener {
	private SearchBianHaoList mActivity;
	private List<Map<String, Object>> employerList;
	/**
	 * ID of the row bound most recently; getView copies it onto the appointment button right after
	 * updateViewHolder sets it, and onClick falls back to it.
	 */
	private int iId;
	private ImageLoader asyncImageLoader;
	private String iIds;
	/**
	 * Created in the constructor, so its posts run on the thread that built the adapter;
	 * messageContent uses it to get back from its worker thread.
	 */
	private Handler handler;
	private static final String DEBUG_TAG = "SEND_MESSAGE";
	private String dataSmallPortraitUrl;
	private String smallPorUrl;

	public SearchBianHaoListAdapter(SearchBianHaoList mActivity,
			List<Map<String, Object>> employerList) {
		this.mActivity = mActivity;
		this.employerList = employerList;
		handler = new Handler();
		asyncImageLoader = ImageLoader.getInstance(mActivity);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list view asks getView for no rows.
		return employerList == null ? 0 : employerList.size();
	}

	@Override
	public Object getItem(int position) {
		return employerList == null ? null : employerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row map's hashCode, so the ID follows the map's contents rather than its
		// position; 0 when there are no rows.
		return employerList == null || employerList.isEmpty() ? 0
				: employerList.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Aunt_Deatail_Work_Info_Holder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.searchbianhaolistadapter, null);

			viewHolder = new Aunt_Deatail_Work_Info_Holder();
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
			// Recycling a row marks the shared look state false; update and add set it back to
			// true when new data arrives.
			Baomu51ApplicationCustomer.getInstance()
					.setsearchlistlookstate(false);
			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();
			// Puts the placeholder back so the recycled row does not keep the previous result's
			// portrait while the new one loads.
			viewHolder.collect_headimg.setImageDrawable(mActivity
					.getResources().getDrawable(R.drawable.touxiang));

		}
		Map<String, Object> map = (Map<String, Object>) getItem(position);
		updateViewHolder(viewHolder, map);
		// iId was just set by updateViewHolder for this position, so the tag carries this row's
		// ID; the lookup may find nothing in this layout, hence the null check.
		View appointView = convertView
				.findViewById(R.id.search_nurse_qulike_appointment_layout);
		if (appointView != null) {
			appointView.setTag(R.id.search_nurse_qulike_appointment_layout, iId);
		}
		return convertView;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder,
			Map<String, Object> data) {

		// 当前所联系阿姨的编号
		Double id = (Double) data.get("ID");
		iId = (int) id.doubleValue();

		// 姓名
		String collect_name = (String) data.get("XINGMING");
		viewHolder.collect_name.setText(collect_name);

		// 能力
		String collect_nl = (String) data.get("NENGLI");
		viewHolder.collect_nl.setText(collect_nl);

		// 年龄
		String collect_age = (String) data.get("SUISHU");
		viewHolder.collect_age.setText(collect_age);

		// 籍贯
		String collect_jg = (String) data.get("JIGUAN");
		viewHolder.collect_jg.setText(collect_jg + "人");

		// 经验
		String collect_jy = (String) data.get("JINGYAN");
		viewHolder.collect_jy.setText(collect_jy);

		String imgurl = Constants.touxiangsmall_qianzhui + String.valueOf(iId)
				+ ".jpg";
		System.out.println("imgurl====收藏==>" + imgurl);
		viewHolder.collect_headimg.setTag(imgurl);
		asyncImageLoader.addTask(imgurl, viewHolder.collect_headimg);

		Double expectedSalary = (Double) data.get("QIWANGGONGZI");// 期望工资
		String sExpectedSalary;
		if (expectedSalary == null) {
			sExpectedSalary = "面谈";
		} else {
			// DecimalFormat("0") rounds half to even, so 3500.5 shows as "3500/月" and 3501.5 as
			// "3502/月"; a missing salary shows "面谈/月".
			sExpectedSalary = new DecimalFormat("0").format(expectedSalary);
		}
		
		viewHolder.collect_gz.setText(sExpectedSalary + "/月");

		// 在岗天数
		Double zaigangtianshudouble = (Double) data.get("ZAIGANGTIANSHU");// 在岗天数
		String zaigangtianshu;
		// Missing counters here and below show as 0; present ones use the same half-even
		// whole-number format, so 12.5 gives "在岗:12".
		if (zaigangtianshudouble == null) {
			zaigangtianshu = "在岗" + ":" + 0;
		} else {
			zaigangtianshu = "在岗" + ":"
					+ new DecimalFormat("0").format(zaigangtianshudouble);
		}
		viewHolder.collect_days.setText(zaigangtianshu);

		Double haopingshudouble = (Double) data.get("HAOPINGSHU");// 好评数
		String haopingshu;
		if (haopingshudouble == null) {
			haopingshu = "好评" + ":" + 0;
		} else {
			haopingshu = "好评" + ":"
					+ new DecimalFormat("0").format(haopingshudouble);
		}

		viewHolder.collect_good_comments.setText(haopingshu);

		Double chengxinshudouble = (Double) data.get("CHENGXINZHISHU");// 诚信数
		String chengxin;
		if (chengxinshudouble == null) {
			chengxin = "诚信" + ":" + 0;
		} else {
			chengxin = "诚信" + ":"
					+ new DecimalFormat("0").format(chengxinshudouble);
		}
		viewHolder.collect_chengxin.setText(chengxin);

		String xueli = (String) data.get("XUELI");// 学历
		viewHolder.collect_nurse_animal.setText(xueli);

	}

	public void update(List<Map<String, Object>> data) {
		// Keeps the passed list reference itself, so later add calls append into the caller's
		// list.
		Baomu51ApplicationCustomer.getInstance().setsearchlistlookstate(true);
		employerList = data;
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		Baomu51ApplicationCustomer.getInstance().setsearchlistlookstate(true);
		// A null list adopts the passed one; otherwise the new rows go after the existing ones, so
		// rows already shown keep their positions.
		if (employerList == null) {
			employerList = data;
		} else {
			employerList.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	public boolean hasData() {
		return employerList != null;
	}

	// 按钮的点击监听事件
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the appointment button is handled; any other view ID does nothing.
		case R.id.search_nurse_qulike_appointment_layout:
			Session session = Baomu51ApplicationCustomer.getInstance()
					.getSession();
			// Appointment needs a session whose customer user has an ID; without one the user is
			// sent to registration instead.
			if (session != null && session.getUserCustomer() != null
					&& session.getUserCustomer().getId() != null) {
				// 预约
						Intent intent = new Intent(mActivity,
								QuilkAppointAunt_Activity.class);
				// Sends the id stored on the tapped row's button, falling back to the last bind.
				Object rowId = v.getTag(R.id.search_nurse_qulike_appointment_layout);
				intent.putExtra("baomu_id",
						rowId instanceof Integer ? (Integer) rowId : iId);// 编号
						// The second extra carries the adapter's class name as both key and value.
						intent.putExtra("SearchBianHaoListAdapter",
								"SearchBianHaoListAdapter");
						mActivity.startActivity(intent);
			} else {
				mActivity.startActivity(new Intent(mActivity, RegActivity.class));
			}
			
			break;

		}
	}

	public void messageContent(final String baomuid, final String telephone) {
		// The request runs on a new thread because it does network I/O; all UI work is posted back
		// through handler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, Object> dataMap = new HashMap<String, Object>();
					dataMap.put("baomuid", baomuid);
					RespProtocol respProtocol = JsonLoader.postJsonLoader(
							mActivity.getString(R.string.message_content),
							mkQueryStringMap(dataMap), mActivity).transform(
							RespTransformer.getInstance());
					// Only a non-null response opens the composer; a null one ends the thread with
					// no message to the user.
					if (respProtocol != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// Opens the SMS app addressed to the given number, with the
								// response data as the message body.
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
					// Any failure, in the request or the transform, is logged and shown as a short
					// toast on the handler's thread.
					Log.e(DEBUG_TAG, "request message service error!", e);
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

	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Each call builds a fresh envelope with a new random request ID and the current time in
		// milliseconds, so no two requests share an ID.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("YOUR_SIGN");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID from TelephonyManager becomes the client ID; reading it needs the
		// READ_PHONE_STATE permission.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("CustomerApp");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			// The data map is sent as one JSON string; if serialising fails the error is logged
			// and the data field is set to null.
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("demoapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		// The envelope is flattened into the string parameter map that JsonLoader.postJsonLoader
		// takes.
		return reqProtocol.toRequestMap();
	}

	@SuppressLint("NewApi")
	private void defaltcolorandbackground(AuntListItemViewHolder viewHolder) {
		viewHolder.search_nurse_age.setTextColor(mActivity.getResources()
				.getColor(R.color.chonse_text_color));// 年龄
		viewHolder.search_nurse_earning.setTextColor(mActivity.getResources()
				.getColor(R.color.chonse_text_color));// 期望工资
		viewHolder.search_nurse_workage
				.setTextColor(mActivity
						.getResources()
						.getColor(
								R.color.search_item_text_unlook_color));// 在岗天数
		viewHolder.search_nurse_animal.setTextColor(mActivity.getResources()
				.getColor(R.color.chonse_text_color_look));// 属相
		viewHolder.search_nurse_constellation.setTextColor(mActivity ///星座
				.getResources().getColor(R.color.chonse_text_color_look));
		viewHolder.search_nurse_online_days.setTextColor(mActivity.getResources()
				.getColor(R.color.chonse_text_color));
		viewHolder.search_nurse_good_comments.setTextColor(mActivity
				.getResources().getColor(R.color.chonse_text_color));// 好评
	}

	@SuppressLint("NewApi")
	private void changecolorandbackground(AuntListItemViewHolder viewHolder) {
		viewHolder.search_nurse_age.setTextColor(mActivity.getResources()
				.getColor(R.color.chonse_text_color_look));// 年龄
		viewHolder.search_nurse_earning
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));// 期望工资
		viewHolder.search_nurse_workage
				.setTextColor(mActivity
						.getResources()
						.getColor(
								R.color.search_item_text_unlook_color));// 在岗天数
		viewHolder.search_nurse_animal.setTextColor(mActivity.getResources()
				.getColor(R.color.chonse_text_color_look));// 属相
		viewHolder.search_nurse_constellation.setTextColor(mActivity
				.getResources().getColor(R.color.chonse_text_color_look));
		viewHolder.search_nurse_online_days
				.setTextColor(mActivity.getResources().getColor(
						R.color.chonse_text_color_look));
		viewHolder.search_nurse_name.setTextColor(mActivity.getResources()
				.getColor(R.color.chonse_text_color_look));// 姓名
		viewHolder.search_nurse_good_comments.setTextColor(mActivity
				.getResources().getColor(R.color.chonse_text_color_look));// 好评
	}

}
