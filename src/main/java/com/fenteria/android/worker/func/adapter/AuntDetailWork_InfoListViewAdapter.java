/*
 * Shows a list of work records, each a map with start and end dates, nanny type and address, as
 * list rows, and wires each row's image to a paid entrustment-survey flow. A tap checks the
 * session and opens registration when there is no logged-in customer; otherwise a background
 * thread fetches a listing. The main thread then posts message TWO, and the handler picks an entry
 * and shows a confirm dialog. Confirming posts an order on another thread; a successful reply is
 * stored in map, and message 3 opens the payment screen. The fields mingcheng, weituo_jine,
 * beizhu, id, result and map carry state between these steps, so each must be set before the step
 * that reads it.
 */
package com.fenteria.android.worker.func.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.AuntDetailActivity;
import com.fenteria.android.worker.func.activity.RegActivity;
import com.fenteria.android.worker.func.activity.ZhiFuActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AuntDetailWork_InfoListViewAdapter extends BaseAdapter {

	/**
	 * The list is adopted by reference, not copied; getCount, getItem and getView read it
	 * directly.
	 */
	private List<Map<String, Object>> work_info_List;

	AuntDetailActivity auntDetailActivity;
	/**
	 * First record of the order reply. It is written on the order thread and read by the handler
	 * in case 3.
	 */
	private Map<String, Object> map;
	/**
	 * Name of the listing entry chosen in case TWO, sent as "mingcheng" in the order request.
	 */
	private String mingcheng;
	/**
	 * Starts as an empty string, so the null check in case TWO passes on the first entry. It then
	 * holds the integer part of that entry's ZHIFUJINE.
	 */
	private String weituo_jine = "";

	/**
	 * Written by the listing thread and read on the main thread through the posted runnable and
	 * the handler.
	 */
	private QueryResult<Map<String, Object>> result;
	private List<Map<String, Object>> aunt_deatail_map_list;
	/**
	 * Remark of the chosen entry, used as the dialog text; an entry is chosen only when this is
	 * non-null.
	 */
	private String beizhu;
	private Dialog dialog;
	private Session session;
	/**
	 * Copied from the activity's iId each time the dialog is shown, and sent as xiangguanbianhao.
	 */
	private int id;
	/**
	 * ONE and TWO serve both as handler message codes and as selectors for the request body built
	 * by mkSearchEmployerQueryStringMap.
	 */
	private final int ONE = 1;
	private final int TWO = 2;

	public AuntDetailWork_InfoListViewAdapter(
			AuntDetailActivity auntDetailActivity,
			List<Map<String, Object>> work_info_List) {
		this.auntDetailActivity = auntDetailActivity;
		this.work_info_List = work_info_List;
	}

	@Override
	public int getCount() {
		return work_info_List.size();
	}

	@Override
	public Object getItem(int position) {
		return work_info_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Aunt_Deatail_Work_Info_Holder viewHolder;
		// Only a fresh row is inflated and has its child views cached in the tag. A recycled row
		// reuses its holder and resets the type icon to the default avatar, because
		// updateViewHolder leaves the icon untouched when the type is null.
		if (convertView == null) {
			convertView = LayoutInflater.from(auntDetailActivity).inflate(
					R.layout.activity_aunt_deatail_work_info_item, null);
			viewHolder = new Aunt_Deatail_Work_Info_Holder();
			viewHolder.work_adress = (TextView) convertView
					.findViewById(R.id.work_adress);
			viewHolder.work_time = (TextView) convertView
					.findViewById(R.id.work_time);
			viewHolder.work_jieshutime = (TextView) convertView
					.findViewById(R.id.work_jieshutime);
			viewHolder.work_aunt_type = (TextView) convertView
					.findViewById(R.id.work_aunt_type);
			viewHolder.work_aunt_type_img = (ImageView) convertView
					.findViewById(R.id.work_aunt_type_img);
			viewHolder.img_wtdc = (ImageView) convertView
					.findViewById(R.id.img_wtdc);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Aunt_Deatail_Work_Info_Holder) convertView.getTag();
			viewHolder.work_aunt_type_img.setImageDrawable(auntDetailActivity
					.getResources().getDrawable(R.drawable.touxiang));
		}

		Map<String, Object> map = work_info_List.get(position);
		updateViewHolder(viewHolder, map);
		return convertView;
	}

	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder,
			Map<String, Object> data) {
		String kaishishijian = (String) data.get("KAISHISHIJIAN");

		if (kaishishijian != null) {
			// Keeps only the text before the first space, so a value with a time-of-day part shows
			// just its date part.
			kaishishijian = kaishishijian.trim().split(" ")[0];
		}

		String jeshushijian = (String) data.get("JIESHUSHIJIAN");
		if (jeshushijian != null) {
			jeshushijian = jeshushijian.trim().split(" ")[0];
		}

		if (kaishishijian != null) {
			// The start date gets a trailing " ~" so it reads as a range with the end text beside
			// it; a missing value shows the placeholder instead.
			viewHolder.work_time.setText(new StringBuilder(kaishishijian)
					.append(" ~").toString());
		} else {
			viewHolder.work_time.setText("暂无 ~");
		}

		if (jeshushijian != null) {
			viewHolder.work_jieshutime.setText(jeshushijian);
		} else {
			viewHolder.work_jieshutime.setText("暂无");
		}

		String baomuleixing = (String) data.get("XUYAOBAOMULEIXING");

		if (baomuleixing != null) {
			// 显示保姆类型
			viewHolder.work_aunt_type.setText(baomuleixing);

			// Each known type label gets its own icon, and any other non-null label falls back to
			// xqicon_6.
			if (baomuleixing.equals("住家保姆")) {
				viewHolder.work_aunt_type_img.setImageDrawable(auntDetailActivity
						.getResources().getDrawable(R.drawable.xqicon_1));
			} else if (baomuleixing.equals("不住家保姆")) {
				viewHolder.work_aunt_type_img.setImageDrawable(auntDetailActivity
						.getResources().getDrawable(R.drawable.xqicon_2));
			} else if (baomuleixing.equals("月嫂")) {
				viewHolder.work_aunt_type_img.setImageDrawable(auntDetailActivity
						.getResources().getDrawable(R.drawable.xqicon_3));
			} else if (baomuleixing.equals("育儿嫂")) {
				viewHolder.work_aunt_type_img.setImageDrawable(auntDetailActivity
						.getResources().getDrawable(R.drawable.xqicon_4));
			} else if (baomuleixing.equals("长期小时工")) {
				viewHolder.work_aunt_type_img.setImageDrawable(auntDetailActivity
						.getResources().getDrawable(R.drawable.xqicon_5));
			} else {
				viewHolder.work_aunt_type_img.setImageDrawable(auntDetailActivity
						.getResources().getDrawable(R.drawable.xqicon_6));
			}
		}

		// 显示家庭地址

		String dizhi = (String) data.get("JIATINGZHUZHI");
		if (dizhi != null) {
			viewHolder.work_adress.setText(dizhi);
		}

		// 委托调查
		viewHolder.img_wtdc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击了委托调查=======》");
				// The session is read at click time, so a login completed after binding is seen.
				// The flow continues only when a customer id is present.
				session = Baomu51ApplicationCustomer.getInstance()
						.getSession();
				if (session != null
						&& session.getUserCustomer() != null
						&& session.getUserCustomer().getId() != null) {
					System.out.println("点击了委托调查====loadWeiTuoShuJu()===》");
					loadWeiTuoShuJu();
				} else {
					System.out.println("去登陆===else=》");
					Intent intent = new Intent(auntDetailActivity,
							RegActivity.class);
					auntDetailActivity.startActivity(intent);
				}
			}
		});

	}

	/**
	 * The network call runs off the main thread, and its outcome is passed back through
	 * runInMainThread and then a handler message: TWO for a non-empty listing, ONE otherwise. An
	 * IOException ends the thread without posting any message.
	 */
	private void loadWeiTuoShuJu() {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					result = JsonLoader
							.getLoader("http://www.homecare.example/wcfyonghu/appdatacustomer.svc/i_g_chuzhiliebiao",
									mkSearchEmployerQueryStringMap(ONE),
									auntDetailActivity)
							.transform(QueryResultTransformer.getInstance());
					if (result != null && result.getDataInfo() != null
							&& !result.getDataInfo().isEmpty()) {
						auntDetailActivity.runInMainThread(new Runnable() {

							@Override
							public void run() {
								System.out.println("委托调查数据不为空===========》");
								// The list is assigned on the main thread before TWO is sent, so
								// the handler reads this response's data.
								aunt_deatail_map_list = result.getDataInfo();
								System.out.println("aunt_deatail_map_list=====委托调查数据==>"
										+ String.valueOf(aunt_deatail_map_list));
								handler_aunt_info.sendEmptyMessage(TWO);
							}
						});
					} else {
						auntDetailActivity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("委托调查数据为空===========》");
								handler_aunt_info.sendEmptyMessage(ONE);
							}
						});
					}
				} catch (IOException e) {
				}
			}
		});
		thread.start();
	}

	private void show_dialog() {
		// The id is taken from the activity's static instance when the dialog opens, not when the
		// listing was fetched.
		id = AuntDetailActivity.auntdetailacitvity.iId;
		System.out.println("id=====??===>" + id);
		dialog = new AlertDialog.Builder(auntDetailActivity).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		// The window content is replaced after show(), and the child views are looked up only
		// after this call, because they come from weituo_dialog.
		dialog.getWindow().setContentView(R.layout.weituo_dialog);
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		if (beizhu != null) {
			System.out.println("show_dialog=======beizhu==>" + beizhu);
			tv_content.setText(beizhu);
		}

		// 取消
		TextView quxiao = (TextView) dialog.findViewById(R.id.wt_quxiao);
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击了取消=======》");
				dismiss_dialog();
			}
		});
		// 继续支付
		TextView quding = (TextView) dialog.findViewById(R.id.wt_jixuzhifu);
		// The dialog is dismissed before the order request starts, so a second tap cannot reach
		// this listener on the same dialog.
		quding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击了继续支付=======》");
				dismiss_dialog();
				weiTuoXiaDan();
			}
		});

	}

	/**
	 * The handler is built without an explicit looper, so it runs on the thread that creates the
	 * adapter. Case 3 relies on map having been set by the order thread.
	 */
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ONE:
				if (result != null && result.getPageInfo().getPageCount() != 0) {

				} else {// 无数据
					System.out
							.println("为空=======委托调查为空case：1=======》");
				}
				break;

			case TWO:
				if (aunt_deatail_map_list != null
						&& aunt_deatail_map_list.size() > 0) {
					System.out
							.println("不为空========委托调查不为空case：2======》");
					// Picks the first entry with a non-null BEIZHU. The inner break leaves only
					// the loop. If no entry qualifies, the fields keep the last entry's values and
					// no dialog is shown. An entry without ZHIFUJINE keeps the previous amount.
					for (int i = 0; i < aunt_deatail_map_list.size(); i++) {
						mingcheng = (String) aunt_deatail_map_list.get(i).get(
								"MINGCHENG");
						System.out.println("mingcheng=======>" + mingcheng);
						if (weituo_jine != null
								&& aunt_deatail_map_list.get(i).get("ZHIFUJINE") != null) {
							weituo_jine = aunt_deatail_map_list.get(i)
									.get("ZHIFUJINE").toString();
						}
						// split takes a regex, so the dot is bracketed to match it literally; for
						// example, "50.0" becomes "50".
						weituo_jine = weituo_jine != null ? weituo_jine
								.split("[.]")[0] : "";
						System.out
								.println("委托金额：=========》" + weituo_jine);

						beizhu = (String) aunt_deatail_map_list.get(i).get(
								"BEIZHU");
						System.out.println("beizhu=======>" + beizhu);
						if (weituo_jine != null && beizhu != null) {
							show_dialog();
							break;
						}

					}
				}
				break;

			case 3:

				System.out.println("case3:==========获取到了委托调查数据的ID等数据====>");
				String name = (String) map.get("MINGCHENG");
				System.out.println("委托调查名称：==========》" + name);

				String time = (String) map.get("CREATED_ON");
				System.out.println("委托调查时间：==========》" + time);
				String wt_id = "";
				if (map != null && map.get("ID") != null) {
					wt_id = map.get("ID").toString();
				}

				// The integer part of the ID is kept; for example, "1234.0" becomes "1234".
				wt_id = wt_id != null ? wt_id.split("[.]")[0]
						: "";
				System.out.println("委托调查id======》" + wt_id);

				String tc_jine = "";
				// tc_jine stays "" when JINE is missing, and it still passes the non-null check
				// below.
				if (tc_jine != null && map.get("JINE") != null) {
					tc_jine = map.get("JINE").toString();
				}

				tc_jine = tc_jine != null ? tc_jine.split("[.]")[0] : "";
				System.out.println("委托调查金额：=========》" + tc_jine);

				// wt_id and tc_jine are never null at this point, so whether the payment screen
				// opens depends only on name and time.
				if (name != null && time != null && wt_id != null
						&& tc_jine != null) {
					Intent taocan_intent = new Intent(auntDetailActivity,
							ZhiFuActivity.class);
					taocan_intent.putExtra("type", name);
					taocan_intent.putExtra("time", time);
					taocan_intent.putExtra("dingdanhao", wt_id);
					taocan_intent.putExtra("jinr", tc_jine);

					// The two marker extras carry fixed values alongside the order data.
					taocan_intent.putExtra("weituozhifu", "weituozhifu");
					taocan_intent.putExtra("weituozhifu_sussess2",
							"weituozhifu_sussess2");

					auntDetailActivity.startActivity(taocan_intent);
				}

				break;
			}
		}
	};

	/**
	 * 委托下单
	 */
	private void weiTuoXiaDan() {
		// Posts the order off the main thread. Message 3 is sent only when the status is 1 and the
		// reply has data info. Other statuses end silently, and exceptions are logged.
		Thread thread2 = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RespProtocol respProtocol = JsonLoader.postJsonLoader(
							"http://www.homecare.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhixiadan",
							mkSearchEmployerQueryStringMap(TWO),
							auntDetailActivity).transform(
							RespTransformer.getInstance());
					System.out.println("respProtocol==???==>" + respProtocol.toString());
					if (respProtocol.getStatus() == 1) {
						System.out.println("status==1========成功===》");
						if (respProtocol.getDataResult().getDataInfo() != null) {
							map = (Map<String, Object>) respProtocol
									.getDataResult().getDataInfo().get(0);
							System.out.println("map======??=====>" + map.toString());
							handler_aunt_info.sendEmptyMessage(3);
						}
					}

				} catch (Exception e) {
					Log.e("homecare", "request appointment service error!", e);
				}
			}
		});
		thread2.start();

	}

	/**
	 * number 1 builds the listing query with a fixed shangpin_id. Number 2 builds the order from
	 * the chosen name and amount, the id, a source label and the user id when the session has one.
	 * Any other number gives an empty data map.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		case 1:

			dataMap.put("shangpin_id", "81");

			break;
		case 2:

			if (mingcheng != null) {
				dataMap.put("mingcheng", mingcheng);
				System.out.println("传参===名称===>" + mingcheng);
			}
			if (weituo_jine != null) {
				dataMap.put("zhifujine", weituo_jine);
				System.out.println("传参===面值===>" + weituo_jine);
			}
			dataMap.put("xiadanlaiyuan", "无忧保姆安卓");
			// id is boxed as an Integer, so it is serialized as a JSON number rather than a
			// string.
			dataMap.put("xiangguanbianhao", id);
			System.out.println("相关编号传保姆id=======传参xiangguanbianhao==》" + id);
			Session session = Baomu51ApplicationCustomer.getInstance()
					.getSession();
			if (session != null
					&& !Util.isEmpty(session.getUserCustomer().getId())) {
				dataMap.put("yonghu_id", session.getUserCustomer().getId());
				System.out.println("传参===用户id====>"
						+ session.getUserCustomer().getId());
			}

			break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the data as a JSON string inside a ReqProtocol envelope. The envelope has fixed
	 * version, sign, type, token and apiKey values, the device id as client id, a random UUID
	 * request id and the current time in epoch milliseconds. An encoding failure is logged, and
	 * data is left null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");

		TelephonyManager telephonyManager = (TelephonyManager) auntDetailActivity
				.getSystemService(Context.TELEPHONY_SERVICE); // 获取telephonyManager
		// getDeviceId needs the phone-state permission at runtime.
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
				Log.e("homecare", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	private void dismiss_dialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

	}

	/**
	 * Replaces the list reference rather than copying, then redraws.
	 */
	public void update(List<Map<String, Object>> work_info_List) {
		this.work_info_List = work_info_List;
		notifyDataSetChanged();
	}

	/**
	 * When no list is held, the passed list itself is adopted, so later add calls append into the
	 * caller's list.
	 */
	public void add(List<Map<String, Object>> data) {
		if (work_info_List == null) {
			work_info_List = data;

			Log.e("aunt_deatail_work_map_list", "aunt_deatail_work_map_list"
					+ work_info_List.size());
		} else {
			work_info_List.addAll(data);
		}

		notifyDataSetChanged();
	}

	public void update() {
		this.notifyDataSetChanged();
	}

	/**
	 * Returns true once any list is set, even an empty one.
	 */
	public boolean hasData() {
		return (this.work_info_List != null);
	}

}
