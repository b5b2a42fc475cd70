/*
 * Fills a list of work records (date range, a type label with a matching icon, and an address) and
 * wires each row's image button to a two-step remote flow. A click fetches a list in a background
 * thread, and the first entry with a note is shown in a dialog. Confirming posts an order built
 * from that entry, and the first returned record opens ZhiFuActivity. The worker threads and the
 * handler share state through the fields result, aunt_deatail_map_list, mingcheng, weituo_jine,
 * beizhu, id and map, so each step reads what the previous step wrote.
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
import com.fenteria.android.worker.func.activity.OtherAuntDetailActivity;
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

public class Other_AuntDetailWork_InfoListViewAdapter extends BaseAdapter {
	
	/**
	 * Row data shown by the list; it may be null until add() or update() supplies one, but
	 * getCount() calls size() on it without a check.
	 */
	private List<Map<String, Object>> work_info_List;	
	private String mingcheng;
	/**
	 * Starts as "" and is overwritten only when an entry has ZHIFUJINE, so an entry without an
	 * amount keeps the amount left by an earlier entry.
	 */
	private String weituo_jine = "";
	private String beizhu;
	
	OtherAuntDetailActivity auntdetailacitvity;
	
	private List<Map<String, Object>> aunt_deatail_map_list;
	/**
	 * Written by the fetch thread and then read on the main thread by the handler's case 1.
	 */
	private QueryResult<Map<String, Object>> result;
	
	private Dialog dialog;
	/**
	 * First record returned by the order post; case 3 turns it into Intent extras.
	 */
	private Map<String, Object> map;
	
	/**
	 * Copied from the activity's static instance each time the dialog opens and later sent as
	 * xiangguanbianhao.
	 */
	private int id;

	public Other_AuntDetailWork_InfoListViewAdapter(OtherAuntDetailActivity acitvity, List<Map<String, Object>> work_info_List) {
		this.auntdetailacitvity = acitvity;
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
	public View getView(int position, View view, ViewGroup parent) {
		Aunt_Deatail_Work_Info_Holder viewHolder;
		if (view == null) {
			// Inflated with a null parent, so the item layout's root layout parameters are not
			// applied against the ListView.
			view = LayoutInflater.from(auntdetailacitvity).inflate(R.layout.activity_aunt_deatail_work_info_item, null);
			viewHolder = new Aunt_Deatail_Work_Info_Holder();

			viewHolder.work_adress = (TextView) view.findViewById(R.id.work_adress);
			viewHolder.work_time = (TextView) view.findViewById(R.id.work_time);
			viewHolder.work_aunt_type = (TextView) view.findViewById(R.id.work_aunt_type);
			viewHolder.work_aunt_type_img = (ImageView) view.findViewById(R.id.work_aunt_type_img);
			viewHolder.img_wtdc = (ImageView) view.findViewById(R.id.img_wtdc);

			view.setTag(viewHolder);
		} else {
			viewHolder = (Aunt_Deatail_Work_Info_Holder) view.getTag();
			// A recycled row still shows the previous row's icon, and updateViewHolder only sets
			// an icon when the type is non-null, so the default avatar is restored first.
			viewHolder.work_aunt_type_img.setImageDrawable(auntdetailacitvity.getResources().getDrawable(R.drawable.touxiang));
		}

		Map<String, Object> map = work_info_List.get(position);
		updateViewHolder(viewHolder, map);

		return view;

	}
		
	private void updateViewHolder(Aunt_Deatail_Work_Info_Holder viewHolder,
			Map<String, Object> data) {
		
		// Keeps only the text before the first space, so "2015-03-01 08:00:00" becomes
		// "2015-03-01"; a missing value is rendered as "null" by String.valueOf below.
		String kaishishijian = (String) data.get("KAISHISHIJIAN");
		String[] start_times = null;
		if(kaishishijian != null){
			start_times = kaishishijian.trim().split(" ");
			kaishishijian = start_times[0];
	   }	

		String jeshushijian = (String) data.get("JIESHUSHIJIAN");
		String[] end_times = null;
		if(jeshushijian != null){
			end_times = jeshushijian.trim().split(" ");
			jeshushijian = end_times[0];
	   }	
		
		viewHolder.work_time.setText(new StringBuilder(String.valueOf(kaishishijian)).append("~").append(jeshushijian).toString());

		String baomuleixing = (String) data.get("XUYAOBAOMULEIXING");
		if (baomuleixing != null) {

			viewHolder.work_aunt_type.setText(baomuleixing);

			// Five fixed type strings map to icons xqicon_1 to xqicon_5, and any other non-null
			// value falls back to xqicon_6.
			if (baomuleixing.equals("住家保姆")) {
				viewHolder.work_aunt_type_img.setImageDrawable(auntdetailacitvity.getResources().getDrawable(R.drawable.xqicon_1));
			} else if (baomuleixing.equals("不住家保姆")) {
				viewHolder.work_aunt_type_img.setImageDrawable(auntdetailacitvity.getResources().getDrawable(R.drawable.xqicon_2));
			} else if (baomuleixing.equals("月嫂")) {
				viewHolder.work_aunt_type_img.setImageDrawable(auntdetailacitvity.getResources().getDrawable(R.drawable.xqicon_3));
			} else if (baomuleixing.equals("育儿嫂")) {
				viewHolder.work_aunt_type_img.setImageDrawable(auntdetailacitvity.getResources().getDrawable(R.drawable.xqicon_4));
			} else if (baomuleixing.equals("长期小时工")) {
				viewHolder.work_aunt_type_img.setImageDrawable(auntdetailacitvity.getResources().getDrawable(R.drawable.xqicon_5));
			} else {
				viewHolder.work_aunt_type_img.setImageDrawable(auntdetailacitvity.getResources().getDrawable(R.drawable.xqicon_6));
			}

		}

		String dizhi = (String) data.get("JIATINGZHUZHI");
		if (dizhi != null) {
			viewHolder.work_adress.setText(dizhi);
		}
		
		 // A new listener is set on every bind, replacing the one from the view's earlier
		 // position; it does not use the row's data.
		 viewHolder.img_wtdc.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					System.out.println("点击了委托调查=======》");
					loadWeiTuoShuJu();
					
				}
			});
	}
	
	/**
	 * Runs the request off the main thread because JsonLoader does blocking network I/O. The
	 * outcome goes back to the main thread as message 2 (non-empty list) or 1 (empty or null). An
	 * IOException is caught and dropped, so no message is sent and nothing happens.
	 */
	private void loadWeiTuoShuJu() {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					String url = "http://api.homecare.example/wcfyonghu/appdatacustomer.svc/i_g_chuzhiliebiao";
					Map<String, String> queryMap = mkSearchEmployerQueryStringMap(1);

					result = JsonLoader.getLoader(url, queryMap, auntdetailacitvity).transform(QueryResultTransformer.getInstance());
					
					if (result != null && result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
						// The list is copied into the field on the main thread, so the handler
						// always sees it before it handles message 2.
						auntdetailacitvity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("委托调查数据不为空===========》");
								aunt_deatail_map_list = result.getDataInfo();
								System.out.println("aunt_deatail_map_list=====委托调查数据==>"+String.valueOf(aunt_deatail_map_list));
								handler_aunt_info.sendEmptyMessage(2);																						
							}
						});
					} else {
						auntdetailacitvity.runInMainThread(new Runnable() {
							@Override
							public void run() {
								System.out.println("委托调查数据为空===========》");
								handler_aunt_info.sendEmptyMessage(1);
							}
						});
					}
				} catch (IOException e) {				
				}
			}
		});
		thread.start();
	}
		
	/**
	 * Message codes for handler_aunt_info; code 3 is written as a literal.
	 */
	private final int ONE = 1;
	private final int TWO = 2;
	/**
	 * Created with no Looper argument, so it runs messages on the looper of the thread that builds
	 * the adapter. That is why weiTuoXiaDan can send message 3 straight from its worker thread.
	 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ONE:
				
				// Case 1 only logs.
				if (result == null || result.getPageInfo().getPageCount() == 0) {
					System.out.println("为空=======委托调查为空case：1=======》");
				}

				break;

			case TWO:

				if (aunt_deatail_map_list != null && aunt_deatail_map_list.size() > 0) {					
										
					System.out.println("不为空========委托调查不为空case：2======》");
					// Scans entries in order and stops at the first one whose BEIZHU is non-null,
					// so mingcheng, weituo_jine and beizhu all belong to that entry when the
					// dialog opens. If no entry has a note, no dialog appears and the fields hold
					// the last entry's values.
					for (int i = 0; i < aunt_deatail_map_list.size(); i++) {
						mingcheng = (String) aunt_deatail_map_list.get(i).get("MINGCHENG");
						System.out.println("mingcheng=======>" + mingcheng);
						
							if (weituo_jine != null && aunt_deatail_map_list.get(i).get("ZHIFUJINE") != null) {
								weituo_jine = aunt_deatail_map_list.get(i).get("ZHIFUJINE").toString();
							}
							// Drops the fractional part by splitting on a literal dot, so an
							// amount of 200.0, read as "200.0", becomes "200".
							weituo_jine = weituo_jine != null ? weituo_jine.split("[.]")[0] : "";
							System.out.println("委托金额：=========》" + weituo_jine);
							
							beizhu = (String) aunt_deatail_map_list.get(i).get("BEIZHU");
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
					// Reads map fields before the null check below, so case 3 depends on
					// weiTuoXiaDan having stored a non-null map.
					String type = (String) map.get("MINGCHENG");
					System.out.println("委托调查名称：==========》"+type);
					String time = (String) map.get("CREATED_ON");
					System.out.println("委托调查时间：==========》"+time);
					
					String id_tc = "";
					if (map != null && map.get("ID") != null) {
						id_tc = map.get("ID").toString();
					}
					// Same dot split as the amount, so an ID of 1024.0 is sent as "1024".
					id_tc = id_tc != null ? id_tc.split("[.]")[0] : "";
					System.out.println("委托调查id======》"+id_tc);
					
					String jinr = "";
					if (jinr != null && map.get("JINE") != null) {
						jinr = map.get("JINE").toString();
					}
					jinr = jinr != null ? jinr.split("[.]")[0] : "";
					System.out.println("委托调查金额：=========》"+jinr);
					
					// Every value here has already been given a non-null default or result, so
					// only type and time can stop the launch.
					if(type != null && time != null && id_tc != null && jinr != null){
					Intent taocan_intent = new Intent(auntdetailacitvity, ZhiFuActivity.class);
					taocan_intent.putExtra("type", type);
					taocan_intent.putExtra("time", time);
					taocan_intent.putExtra("dingdanhao", id_tc);
					taocan_intent.putExtra("jinr", jinr);
					taocan_intent.putExtra("weituozhifu", "weituozhifu");
					auntdetailacitvity.startActivity(taocan_intent);
					}
					
					break;
			}
		}
	};
	
	/**
	 * Must run on the main thread because it builds UI; it is reached only from the handler's case
	 * 2.
	 */
	private void show_dialog(){
		
		id = OtherAuntDetailActivity.auntdetailacitvity.iId;
		System.out.println("id=====??===>"+id);
		
		// The custom layout is put on the window after show(), once the dialog's window has been
		// built, replacing the default AlertDialog content. The findViewById calls below depend on
		// that layout.
		dialog = new AlertDialog.Builder(auntdetailacitvity).create();
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.getWindow().setContentView(R.layout.weituo_dialog);
		
		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		if(beizhu != null){
			System.out.println("show_dialog=======beizhu==>"+beizhu);
			tv_content.setText(beizhu);
		}
		
		//取消
		TextView quxiao = (TextView) dialog.findViewById(R.id.wt_quxiao);
		
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("点击了取消=======》");
				dismiss_dialog();
			}
		});
		
		//确定
		TextView quding = (TextView) dialog.findViewById(R.id.wt_jixuzhifu);
		
		quding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("点击了继续支付=======》");
				// The dialog is closed before the post starts, so a second tap cannot reach
				// weiTuoXiaDan from the same dialog.
				dismiss_dialog();
				weiTuoXiaDan();
			}
			
		});
		
	}
	
	/**
	 * Posts an order built by mkSearchEmployerQueryStringMap(2) from the fields chosen in case 2.
	 * Only status 1 with non-null data stores the first record in map and sends message 3. Any
	 * exception, including a null response, is logged, and nothing more happens.
	 */
	private void weiTuoXiaDan(){
		
		Thread thread = new Thread(new Runnable() {
			RespProtocol respProtocol;

			@Override
			public void run() {
				try {
					
					String url = "http://api.homecare.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhixiadan";
					Map<String, String> queryMap = mkSearchEmployerQueryStringMap(2);
					respProtocol = JsonLoader.postJsonLoader(url, queryMap, auntdetailacitvity).transform(RespTransformer.getInstance());
					
					System.out.println("respProtocol==???==>"+respProtocol.toString());
					if (respProtocol.getStatus() == 1) {
						System.out.println("status==1========成功===》");
						if (respProtocol.getDataResult().getDataInfo() != null) {
							map = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
							System.out.println("map======??=====>"+map.toString());
							handler_aunt_info.sendEmptyMessage(3);									
						}
					} 	
					
				} catch (Exception e) {
					Log.e("homecare", "request appointment service error!", e);
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Builds the request payload for one of two calls: 1 is the list fetch with a fixed item id,
	 * and 2 is the order post, which adds the chosen name, amount, this.id and the session user's
	 * id when present. Any other number sends an empty payload.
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
				System.out.println("传参===名称===>"+mingcheng);
			}

			if (weituo_jine != null) {
				dataMap.put("zhifujine", weituo_jine);
				System.out.println("传参===面值===>"+weituo_jine);
			}

			dataMap.put("xiadanlaiyuan", "家政帮安卓");
			dataMap.put("xiangguanbianhao", id);
			System.out.println("相关编号传保姆id=======传参xiangguanbianhao==》"+id);

			Session session = Baomu51ApplicationCustomer.getInstance().getSession();

			// Reads the session user without a null check, so mode 2 needs a logged-in session
			// with a customer object.
			if (!Util.isEmpty(session.getUserCustomer().getId())) {
				dataMap.put("yonghu_id", session.getUserCustomer().getId());
				System.out.println("传参===用户id====>"+ session.getUserCustomer().getId());
			}

			break;

		default:
			break;

		}

		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the payload in the request envelope: fixed version, sign, token and key values, the
	 * device id as clientId, a random UUID per request and the current time in epoch milliseconds.
	 * The payload is serialized to JSON. If that fails, the error is logged and data is set to
	 * null rather than aborting.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");

		// getDeviceId needs the phone-state permission and may return null on devices without
		// telephony.
		TelephonyManager telephonyManager = (TelephonyManager) auntdetailacitvity.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("homecare", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Replaces the list reference outright; later add() calls append into this same list object.
	 */
	public void update(List<Map<String, Object>> list) {
		this.work_info_List = list;
		notifyDataSetChanged();
	}
	
	/**
	 * A null current list adopts newList itself. Otherwise the rows are appended in place, which
	 * changes the list the caller passed earlier.
	 */
	public void add(List<Map<String, Object>> newList) {
		if (work_info_List == null) {
			work_info_List = newList;
			Log.e("aunt_deatail_work_map_list", "aunt_deatail_work_map_list" + work_info_List.size());
		} else {
			work_info_List.addAll(newList);
		}
		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * True for an empty list as well; it only says a list has been supplied.
	 */
	public boolean hasData() {
		return work_info_List != null;
	}
	
	/**
	 * Safe to call when no dialog was ever created or when it is already closed.
	 */
	private void dismiss_dialog(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
}
