/*
 * Binds a list of coupon rows to reusable list items, where each row is a map keyed by upper-case
 * field names. Numeric fields are shown without their decimal part, and each item is colored by
 * its face value. Tapping an item routes on its MINGCHENG value. One kind starts a background POST
 * whose first result row is stored in the map field and sent to handler_aunt_info, which opens
 * SaoMiaoZhiFuActivity on the main thread; two other kinds open an activity directly. The request
 * body comes from mkSearchEmployerQueryStringMap, and mkQueryStringMap wraps it in a ReqProtocol
 * envelope.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Appointment_Hour_WorkerActivity;
import com.fenteria.android.worker.func.activity.MyDataCompactActivity;
import com.fenteria.android.worker.func.activity.SaoMiaoZhiFuActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DiscountCouponListViewAdapter extends BaseAdapter {
	private Session session;
	private Context context;
	/**
	 * The caller's list, shared by reference rather than copied; null means no data, so getCount
	 * returns 0 and getItem returns null.
	 */
	private List<Map<String, Object>> order_rList;
	/**
	 * Created in the constructor, so it binds to the constructing thread's Looper; loadXinXi uses
	 * it to post the network-error toast back to that thread.
	 */
	private Handler handler;
	/**
	 * Written by the worker thread in loadXinXi and read by handler_aunt_info on the main thread;
	 * it holds the first row of the latest response.
	 */
	private Map<String, Object> map;
	/**
	 * Serves both as the Message.what value handled by handler_aunt_info and as the selector
	 * passed to mkSearchEmployerQueryStringMap.
	 */
	private final int XIADANXINXI=1;

	public DiscountCouponListViewAdapter(Context context,
			List<Map<String, Object>> order_rList) {
		this.order_rList = order_rList;
		this.context = context;
		handler = new Handler();
		// The session is read once here; mkSearchEmployerQueryStringMap later takes the customer
		// id from it.
		session = Baomu51ApplicationCustomer.getInstance().getSession();
	}

	@Override
	public int getCount() {
		return order_rList == null ? 0 : order_rList.size();
	}

	@Override
	public Object getItem(int position) {
		return order_rList == null ? null : order_rList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the row map's hashCode, so two rows with equal contents get the same id.
		return order_rList == null || order_rList.isEmpty() ? 0 : order_rList
				.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Discountcoupon_Info_Holder viewHolder;
		// Inflation happens only when there is no recycled view; the holder is stored in the
		// view's tag, so the findViewById lookups run once per inflated view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.discountcoupon_item, null);

			viewHolder = new Discountcoupon_Info_Holder();

			// 优惠券描述
			viewHolder.yhj_miaoshu = (TextView) convertView
					.findViewById(R.id.yhq_miaoshu);
			// 优惠券截止日期
			viewHolder.yhj_endtime = (TextView) convertView
					.findViewById(R.id.yhj_endtime);
			// 优惠券编号
			viewHolder.yhq_bianhao = (TextView) convertView
					.findViewById(R.id.yhq_bianhao);
			// 优惠券面值
			viewHolder.yhj_mianzhi = (TextView) convertView
					.findViewById(R.id.yhq_mianzhi);

			viewHolder.tv_yhq_manzu = (TextView) convertView
					.findViewById(R.id.tv_yhq_manzu);
			viewHolder.tv_yhq_zt = (TextView) convertView
					.findViewById(R.id.tv_yhq_zt);
			viewHolder.yhq_yuan = (TextView) convertView
					.findViewById(R.id.yhq_yuan);
			viewHolder.layout3 = (LinearLayout) convertView.
					findViewById(R.id.layout3);
			viewHolder.background = (RelativeLayout) convertView
					.findViewById(R.id.background);
			viewHolder.tv_yhq_dj = (TextView) convertView
					.findViewById(R.id.tv_yhq_dj);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Discountcoupon_Info_Holder) convertView.getTag();
		}

		// Every call rebinds all fields, and recycled views keep their old content, so
		// updateViewHolder must set each view in every branch.
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return convertView;
	}

	@SuppressLint({"NewApi","ResourceAsColor"})
	private void updateViewHolder(Discountcoupon_Info_Holder viewHolder,
			final Map<String, Object> data) {

		Log.e("data", "data" + data.toString());

		String miaoshu = (String) data.get("MIAOSHU");
		viewHolder.yhj_miaoshu.setText(miaoshu);

		String mingcheng = "";
		if (data != null && data.get("MINGCHENG") != null) {
			mingcheng = data.get("MINGCHENG").toString();
		}

		String yixiaoqi = "";
		if (data != null && data.get("YOUXIAOQI") != null) {
			yixiaoqi = data.get("YOUXIAOQI").toString();
		}
		viewHolder.yhj_endtime.setText(yixiaoqi);
		
		// ID is read as a Double, which is how the parsed JSON numbers arrive. DecimalFormat("0")
		// prints it with no fraction, rounding to the nearest whole number: 12345.0 becomes
		// "12345". A missing ID gives a single space.
		Double phones = (Double)data.get("ID");
		String bianhao;
		if (phones==null) {
			bianhao = " ";
		} else {
			DecimalFormat df = new DecimalFormat("0");
			bianhao = df.format(phones);
		}
		System.out.println("bianhao============<"+bianhao);
		

		String shuliang = "";
		if (data != null && data.get("SHULIANG") != null) {
			shuliang = data.get("SHULIANG").toString();
		}
		// Splitting on a literal dot keeps only the integer part, so "3.0" becomes "3"; a value
		// with no dot is kept whole.
		if (shuliang != null) {
			String[] ids = shuliang.split("[.]");
			shuliang = ids[0];
		} else {
			shuliang = "";
		}

		// Rows whose MINGCHENG is "抵用券" show the count followed by 张; all other rows show the
		// formatted ID.
		if (mingcheng.equals("抵用券")) {
			viewHolder.yhq_bianhao.setText(shuliang + "张");
		} else {
			viewHolder.yhq_bianhao.setText("编号：" + bianhao);
		}

		String mianzhi = "";
		if (data != null && data.get("MIANZHI") != null) {
			mianzhi = data.get("MIANZHI").toString();
		}
		if (mianzhi != null) {
			// The same truncation applies to the face value: "50.0" becomes "50", which the color
			// chain below then matches exactly.
			String[] ids = mianzhi.split("[.]");
			mianzhi = ids[0];
		} else {
			mianzhi = "";
		}

		viewHolder.yhj_mianzhi.setText(mianzhi);

		// The text is cleared first so that a recycled view never keeps the previous row's
		// MIAOSHU2 text.
		viewHolder.tv_yhq_dj.setText("");
		if (data != null && data.get("MIAOSHU2") != null) {
			String miaoshu2 = data.get("MIAOSHU2").toString();
			viewHolder.tv_yhq_dj.setText("，" + miaoshu2);
		}

		// This compares the truncated face value as a string. The values 50, 100, 200, 300 and 20
		// each get their own background and text color. Anything else, including "" when MIANZHI
		// is missing, falls to the last pair.
		if(mianzhi.equals("50")){
			System.out.println("使用状态==mianzhi=50===蓝色=>"+mianzhi);
			viewHolder.layout3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_fillet_full_yhq_wsy_blue));
			viewHolder.yhq_yuan.setTextColor(context.getResources().getColor(R.color.blue));
			viewHolder.yhj_mianzhi.setTextColor(context.getResources().getColor(R.color.blue));
		}else if (mianzhi.equals("100")){
			System.out.println("使用状态==mianzhi=100==红色==>"+mianzhi);
			viewHolder.layout3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_fillet_full_yhq_wsy_red));
			viewHolder.yhq_yuan.setTextColor(context.getResources().getColor(R.color.hongse));
			viewHolder.yhj_mianzhi.setTextColor(context.getResources().getColor(R.color.hongse));
		}else if(mianzhi.equals("200")){
			System.out.println("使用状态==mianzhi=200==绿色==>"+mianzhi);
			viewHolder.layout3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_fillet_full_yhq_wsy_green));
			
			viewHolder.yhq_yuan.setTextColor(context.getResources().getColor(R.color.title_color));
			viewHolder.yhj_mianzhi.setTextColor(context.getResources().getColor(R.color.title_color));
		}else if(mianzhi.equals("300")){
			System.out.println("使用状态==mianzhi=300==紫色==>"+mianzhi);
			viewHolder.layout3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_fillet_full_yhq_wsy_zise));
			viewHolder.yhq_yuan.setTextColor(context.getResources().getColor(R.color.zise));
			viewHolder.yhj_mianzhi.setTextColor(context.getResources().getColor(R.color.zise));
		}else if(mianzhi.equals("20")){
			System.out.println("使用状态==mianzhi=20==浅绿色==>"+mianzhi);
			viewHolder.layout3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_fillet_full_yhq_wsy_ql));
			viewHolder.yhq_yuan.setTextColor(context.getResources().getColor(R.color.xsg_yhq_ql));
			viewHolder.yhj_mianzhi.setTextColor(context.getResources().getColor(R.color.xsg_yhq_ql));
		}else{
			System.out.println("使用状态==mianzhi=其他面值的。用==橙色==>"+mianzhi);
			viewHolder.layout3.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_fillet_full_yhq_wsy_chengse));
			viewHolder.yhq_yuan.setTextColor(context.getResources().getColor(R.color.xsg_yhq_cs));
			viewHolder.yhj_mianzhi.setTextColor(context.getResources().getColor(R.color.xsg_yhq_cs));
		}

		// The listener is replaced on every bind and captures this row's map, so a recycled view
		// acts on its current row. MINGCHENG is read again at click time, and names matching none
		// of the three branches do nothing.
		viewHolder.background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String mingcheng = "";
				if (data != null && data.get("MINGCHENG") != null) {
					mingcheng = data.get("MINGCHENG").toString();
				}
				System.out.println("点击了立即使用======点击区域为全部item====mingcheng2====》"+mingcheng);
				if (mingcheng.equals("无忧家政优惠券")) {
					// loadXinXi does not take this row's data; the request it sends is the same
					// whichever coupon was tapped.
					loadXinXi();
				} else if (mingcheng.equals("临时小时工优惠券")) {
					context.startActivity(new Intent(context,
							Appointment_Hour_WorkerActivity.class));
				} else if (mingcheng.equals("抵用券")) {
					context.startActivity(new Intent(context,MyDataCompactActivity.class));
				}
			}
		});

		String manjian = "";
		if (data != null && data.get("MANJIANJINE") != null) {
			manjian = data.get("MANJIANJINE").toString();// 满多少
		}
		if (manjian != null) {
			String[] ids = manjian.split("[.]");
			manjian = ids[0];
		} else {
			manjian = "";
		}

		// When no minimum amount is given, the line is hidden with INVISIBLE so it still keeps its
		// space. For example, "100.0" becomes "满100元可用".
		if (!manjian.equals("")) {
			viewHolder.tv_yhq_manzu.setText("满" + manjian + "元可用");
			viewHolder.tv_yhq_manzu.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tv_yhq_manzu.setVisibility(View.INVISIBLE);
		}

		String zt = (String) data.get("DANGQIANZHUANGTAI");
		System.out.println("使用状态=??=zt==>"+zt);
		// The status "未使用" is shown as the action label "立即使用"; any other status text is shown
		// unchanged.
		if (zt.equals("未使用")) {
			viewHolder.tv_yhq_zt.setText("立即使用");
		} else {
			viewHolder.tv_yhq_zt.setText(zt);
		}
	}
	
	
	/**
	 * 加载信息
	 */
	private void loadXinXi() {
		// The HTTP call runs on a new thread because Android forbids network access on the main
		// thread. The context must implement HttpResponseListener, or the cast below throws
		// ClassCastException.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhixiadan",
									mkSearchEmployerQueryStringMap(XIADANXINXI),
									(HttpResponseListener) context).transform(
									RespTransformer.getInstance());
					System.out.println("respProtocol===loadXinXi===>" + respProtocol.toString());
					// Execution continues only when the status is 1 and dataInfo is non-empty;
					// every other response ends here without feedback to the user.
					if (respProtocol.getStatus()==1) {
						System.out.println("status==1========成功===》");
						if (respProtocol.getDataResult().getDataInfo() != null
								&& !respProtocol.getDataResult().getDataInfo().isEmpty()) {
							// map is assigned before the message is sent, so handleMessage reads
							// this response's row.
							map = (Map<String, Object>)respProtocol.getDataResult().getDataInfo().get(0);
							System.out.println("map======??=====>"+map.toString());
							handler_aunt_info.sendEmptyMessage(XIADANXINXI);
						}
					}
				} catch (IOException e) {
					// The toast is posted through handler because UI work has to run on the thread
					// that owns the views.
					handler.post(new Runnable() {
						@Override
						public void run() {
							NetWorkUtil.showNetworkErrorToast(context);
						}
					});
				}
			}
		});
		thread.start();
	}
	
	/**
	 * This handler is initialized with the instance, so it is bound to the constructing thread's
	 * Looper, and handleMessage runs there.
	 */
	private Handler handler_aunt_info = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case XIADANXINXI:
				System.out.println("case2:=============>");
				final String name = (String) map.get("MINGCHENG");
				System.out.println("名称：=======???===》"+name);
				
				// ID is stringified and cut at the dot, so 678.0 becomes "678".
				String id = "";
				if (map != null && map.get("ID") != null) {
					id = map.get("ID").toString();
				}
				if (id != null) {
					String[] id2 = id.split("[.]");
					id = id2[0];
				} else {
					id = "";
				}
				System.out.println("id==???==XIADANXINXI:==》"+id);
				
				Double doubleyue = (Double) map.get("YUE");
				// YUE must be present as a Double. The int cast truncates toward zero, so 35.8
				// gives "35".
				int intyue = (int) (double)doubleyue;
				String yue = String.valueOf(intyue);
				System.out.println("yue====???=余额===>"+yue);
				
				final String sf_yhq = (String) map.get("SHIFOU_YOUHUIQUAN");
				System.out.println("是否优惠券==?????==>"+sf_yhq);
				//是否余额支付
				final String sf_ye  = (String) map.get("SHIFOU_YUEZHIFU");
				System.out.println("sf_ye=="+"========是否能用余额支付========》"+sf_ye);
				// id starts as "" and is never set to null, so in practice this gate depends only
				// on name.
				if (name!=null && id!=null) {
					Intent ptfwf_Intent = new Intent(context,SaoMiaoZhiFuActivity.class);
					ptfwf_Intent.putExtra("type", name);
					ptfwf_Intent.putExtra("ddhid", id);
					ptfwf_Intent.putExtra("yue", yue);
					ptfwf_Intent.putExtra("pingtaifuwufei", "pingtaifuwufei3");
					// The flags are carried by which extra key is present. A value other than "是"
					// or "否" adds neither key.
					if (sf_ye.equals("是")) {
						System.out.println("可以用余额支付===========》");
						ptfwf_Intent.putExtra("shifouyuezhifu_yes", "shifouyuezhifu_yes");
					} else if (sf_ye.equals("否")) {
						System.out.println("不可以用余额支付===========》");
						ptfwf_Intent.putExtra("shifouyuezhifu_no", "shifouyuezhifu_no");
					} 
					
					// As with the balance flag, only "是" or "否" add a key, but here the extra's
					// value is the raw flag string.
					if (sf_yhq.equals("是")) {
						System.out.println("可以用优惠券支付======???=====》");
						ptfwf_Intent.putExtra("shifouyhqzhifu_yes", sf_yhq);
					}else if(sf_yhq.equals("否")) {
						System.out.println("不可以用优惠券支付======???=====》");
						ptfwf_Intent.putExtra("shifouyhqzhifu_no", sf_yhq);
					}
					context.startActivity(ptfwf_Intent);
				}
			break;
			}
		}
	};
	
	/**
	 * 创建端口需要的查询参数
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// Only XIADANXINXI fills the map; any other number yields an empty map, which is still
		// serialized and sent.
		switch (number) {

		 case XIADANXINXI://获取下单信息

			 System.out.println("＝＝传参＝获取下单信息====>");
			 dataMap.put("mingcheng","平台使用费");
			 System.out.println("传参===mingcheng====写死传平台使用费==>");

			 dataMap.put("zhifujine", 0);
			 System.out.println("传参===面值==默认传0=>");

			 dataMap.put("xiadanlaiyuan", "无忧保姆安卓");

             // yonghu_id is added only when the session's customer id is not empty by
             // Util.isEmpty, so otherwise the request carries no user.
             if (!Util.isEmpty(session.getUserCustomer().getId())) {
                 dataMap.put("yonghu_id", session.getUserCustomer().getId());
                 System.out.println("传参===用户id====>" + session.getUserCustomer().getId());
             }
			 
		break;

		default:
		break;
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * 创建端口需要的查询映射基
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// The envelope's version, sign, type, token and key are fixed constants. Only the client
		// id, a random UUID request id and the epoch-millisecond time vary per request.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// TelephonyManager.getDeviceId requires the phone-state permission on Android.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		if (dataMap != null) {
			String data = null;
			// If JSON encoding throws, the error is logged and data stays null, and the request
			// goes out with null data.
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("sampleapp", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}

	public void update(List<Map<String, Object>> data) {
		// This adopts the caller's list by reference, so later changes the caller makes to it show
		// up at the next redraw.
		order_rList = data;
		notifyDataSetChanged();
	}

	public void clear(List<Map<String, Object>> data) {
		// The passed list is adopted and then emptied, so the caller's own list is cleared too.
		order_rList = data;
		order_rList.clear();
		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		// With no list yet, the passed list is adopted; otherwise rows are appended into the
		// current list, which changes the list the caller originally handed in.
		if (order_rList == null) {
			order_rList = data;
		} else {
			order_rList.addAll(data);
		}
		notifyDataSetChanged();
	}

	public void update() {
		// Redraws after the shared list has been changed in place.
		notifyDataSetChanged();
	}

	public boolean hasData() {
		// This returns true once any list is set, even an empty one.
		return order_rList != null;
	}
}
