/*
 * Binds insurance products from a list of maps to rows of R.layout.baoxian_item, showing name,
 * whole-number price, category and age range. Each row's info icon opens BaoXianShuoMing_Activity
 * with that product's link and name. Its buy button copies name and price into fields, then
 * loadXinXi posts an order request on a new thread. The result returns through handler_aunt_info
 * on the adapter's creating thread, via the shared map and message fields. That handler either
 * opens SaoMiaoZhiFuActivity with the order details or shows a fixed dialog.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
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
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.BaoXianShuoMing_Activity;
import com.fenteria.android.worker.func.activity.BaoXian_Activity;
import com.fenteria.android.worker.func.activity.SaoMiaoZhiFuActivity;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.conn.JsonLoader;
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

/**
 * 保险列表适配器
 *
 */
public class BaoXian_ListViewAdapter extends BaseAdapter {
	/**
	 * Passed through unchanged as the "baoxianactivity" extra of the payment intent.
	 */
	private String baoxianactivity;
	private List<Map<String, Object>> app_list;
	private BaoXian_Activity mActivity;
	private Context context;
	/**
	 * First dataInfo record of the latest successful order response. The worker thread assigns it
	 * before posting XIADANXINXI, so the handler reads the new value.
	 */
	private Map<String,Object> map;
	/**
	 * Written by the buy click and read later by mkSearchEmployerQueryStringMap on the worker
	 * thread; another click in between replaces them.
	 */
	private String mingcheng;
	private String zhifujine;
	/**
	 * Message codes for handler_aunt_info: XIADANXINXI carries an order result, SHOWTOAST a
	 * failure.
	 */
	private final int XIADANXINXI=1;
	private final int SHOWTOAST=2;
	/**
	 * Failure text from the server; it is only printed, and the dialog shows its own layout.
	 */
	private String message;
	private Dialog mendian_Dialog;
	private TextView queding;

	public BaoXian_ListViewAdapter(BaoXian_Activity mActivity,
			List<Map<String, Object>> order_rList,String baoxianactivity) {
		// The list is kept as given, not copied, so add and clear act on the caller's list.
		this.app_list = order_rList;
		this.mActivity = mActivity;
		this.baoxianactivity=baoxianactivity;
	}

	public int getCount() {
		return app_list == null ? 0 : app_list.size();
	}

	public Object getItem(int position) {
		return app_list == null ? null : app_list.get(position);
	}

	public long getItemId(int position) {
		// The id is the row map's hashCode, so two rows with equal entries get the same id.
		return app_list == null || app_list.isEmpty() ? 0 : app_list.get(
				position).hashCode();
	}

	/**
	 * Inflates and caches a holder as the view tag only for new views. Recycled views reuse it,
	 * and every call rebinds text and listeners for the current position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		My_ChuZhiCa_Holder viewHolder;
		if (convertView == null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.baoxian_item,
					null);
			viewHolder = new My_ChuZhiCa_Holder();
			viewHolder.bx_name = (TextView) view.findViewById(R.id.bx_name);
			viewHolder.bx_fei = (TextView) view.findViewById(R.id.bx_fei);
			viewHolder.img_bxsm = (ImageView) view.findViewById(R.id.img_bxsm);
			viewHolder.btn_bxgm = (Button) view.findViewById(R.id.btn_bxgm);
			viewHolder.cp_type = (TextView) view.findViewById(R.id.cp_type);
			viewHolder.bx_age = (TextView) view.findViewById(R.id.bx_age);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (My_ChuZhiCa_Holder) view.getTag();
		}
		updateViewHolder(viewHolder, (Map<String, Object>) getItem(position));
		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_ChuZhiCa_Holder viewHolder,
			final Map<String, Object> data) {
		String leixing = (String)data.get("MINGCHENG");
		viewHolder.bx_name.setText(leixing);
		
		// ZHIFUJINE must be a Double. The int cast truncates, so 128.6 shows as "128".
		Double double_jine=(Double)data.get("ZHIFUJINE");
		int intjine=(int) double_jine.doubleValue();
		String jine=String.valueOf(intjine);
		viewHolder.bx_fei.setText(jine);
		
		String cptype=(String)data.get("YIJIMINGCHENG");
		if(cptype!=null){
			viewHolder.cp_type.setText(cptype);
		}
		
		String age=(String)data.get("FANQUAN");
		if(age!=null){
			viewHolder.bx_age.setText(age);
		}
		
		// The listener captures this row's data map, and rebinding a recycled view replaces it.
		viewHolder.img_bxsm
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				System.out.println("点击了说明==========》");
				String sm_lianjie=(String)data.get("LIANJIEDIZHI");
				System.out.println("获取说明连接地址======》"+sm_lianjie);
				
				String name=(String)data.get("MINGCHENG");
				System.out.println("名称======》"+name);
				
				Intent bxsm_Intent=new Intent(mActivity,BaoXianShuoMing_Activity.class);
				bxsm_Intent.putExtra("sm_lianjie", sm_lianjie);
				bxsm_Intent.putExtra("name", name);
				mActivity.startActivity(bxsm_Intent);
			}
		});
		
		viewHolder.btn_bxgm
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				System.out.println("点击了立即购买=========》");
				
				// These values become the order request parameters. zhifujine comes from
				// String.valueOf(int) and is never null, so the check below depends on mingcheng.
				mingcheng=(String)data.get("MINGCHENG");
				System.out.println("mingcheng===点击了立即购买====>"+mingcheng);
				
				Double double_jine=(Double)data.get("ZHIFUJINE");
				int intjine=(int) double_jine.doubleValue();
				 zhifujine=String.valueOf(intjine);
				System.out.println("zhifujine====点击了立即购买===>"+zhifujine);
				
				if(mingcheng!=null && zhifujine!=null){
					loadXinXi();
				}
			}
		});
	}
	
	/**
	 * Runs a new thread per buy click. Status 1 with non-null dataInfo stores the first record and
	 * posts XIADANXINXI. Any other status stores the message and posts SHOWTOAST. Status 1 with
	 * null dataInfo, or any exception, posts nothing, so the user sees no result.
	 */
	private void loadXinXi() {
		Thread thread = new Thread(new Runnable() {

			public void run() {
				try {
					// 提交下单请求
					RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"http://api.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhixiadan",
									mkSearchEmployerQueryStringMap(1),
									mActivity).transform(
											RespTransformer.getInstance());
					System.out.println("respProtocol===loadXinXi===>"+respProtocol.toString());
					if (respProtocol.getStatus() == 1) {// 成功的话
						System.out.println("status==1========成功===》");				
						if(respProtocol.getDataResult().getDataInfo() != null){
							map = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);	
							System.out.println("map======??=====>"+map.toString());
							handler_aunt_info.sendEmptyMessage(XIADANXINXI);
						}
					} else {
						// 如果 status 不等于 1, 解析 message
						System.out.println("下单操作==========不为1的情况都是下单失败====》");
						message = respProtocol.getMessage();
						// 处理失败结果message
						handler_aunt_info.sendEmptyMessage(SHOWTOAST);
					}
				} catch (Exception e) {
					Log.e("51baomu", "request appointment service error!", e);
				}
			}
		});
		thread.start();
	}
	/**
	 * A Handler built without a Looper binds to the thread creating the adapter. handleMessage
	 * therefore runs there, which lets it start activities and show dialogs.
	 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case XIADANXINXI:
				String name=(String)map.get("MINGCHENG");
				System.out.println("名称：======case XIADANXINXI:====》"+name);
				
				// ID arrives as a number, so its string form is cut at the first dot: "1234.0"
				// becomes "1234". A missing ID leaves "", and splitting "" still yields "".
				String id="";
				if ( ( map != null ) && ( map.get("ID") != null ) ) {
					id=map.get("ID").toString();
				}
				if (id!=null) {
					id=id.split("[.]")[0];
				}else{
					id="";
				}
				System.out.println("id===case XIADANXINXI:===》"+id);
				
				// JINE and YUE are truncated to whole numbers the same way as ZHIFUJINE: 50.9
				// becomes "50".
				Double doublejine=(Double)map.get("JINE");
				int intjine=(int) doublejine.doubleValue();
				String strjine=String.valueOf(intjine);
				System.out.println("金额===case XIADANXINXI:===》"+strjine);
				
				Double doubleyue=(Double)map.get("YUE");
				int intyue=(int) doubleyue.doubleValue();
				String yue=String.valueOf(intyue);
				System.out.println("yue=====余额===>"+yue);
				
				String sf_yhq=(String)map.get("SHIFOU_YOUHUIQUAN");
				System.out.println("是否优惠券==??==>"+sf_yhq);
	
					
					if (name!=null&&id!=null&&strjine!=null) {
						
						Intent bx_Intent=new Intent(mActivity,SaoMiaoZhiFuActivity.class);
						bx_Intent.putExtra("type", name);
						bx_Intent.putExtra("ddhid", id);
						bx_Intent.putExtra("bx_jine", strjine);
						bx_Intent.putExtra("yue", yue);
						bx_Intent.putExtra("baoxianactivity", baoxianactivity);
						
						// "是" adds the shifouyhqzhifu_yes extra and "否" adds shifouyhqzhifu_no.
						// Any other value adds neither.
						if (sf_yhq.equals("是")) {
							System.out.println("可以用优惠券支付===========》");
							bx_Intent.putExtra("shifouyhqzhifu_yes", sf_yhq);
						}else if(sf_yhq.equals("否")){
							System.out.println("不可以用优惠券支付===========》");
							bx_Intent.putExtra("shifouyhqzhifu_no", sf_yhq);
						}
						
						mActivity.startActivity(bx_Intent);
					}
				
				break;
			case SHOWTOAST:
				System.out.println("case:SHOWTOASTTOAST======>"+message);
				ShowAlertDialog();
				
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Only number 1 fills the payload; any other value sends an empty data map.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		switch (number) {
		 case 1:
			System.out.println("＝＝传参＝获取下单信息====>");	
			dataMap.put("mingcheng", mingcheng);
			System.out.println("传参===名称===>"+mingcheng);
			
			dataMap.put("zhifujine", zhifujine);
			System.out.println("传参===金额==zhifujine=>"+zhifujine);
			
			// The order source is a fixed string, the same for every request.
			dataMap.put("xiadanlaiyuan", "无忧保姆安卓");
			
			Session session = Baomu51ApplicationCustomer.getInstance().getSession();
			// yonghu_id is included only when the session user id is not empty.
			if (!Util.isEmpty(session.getUserCustomer().getId())) {
				dataMap.put("yonghu_id", session.getUserCustomer().getId());
				System.out.println("传参===用户id====>"+session.getUserCustomer().getId());
			}
			
		break;

		default:
			break;
		}
		

		return mkQueryStringMap(dataMap);
	}
	
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		// Wraps the JSON-serialized data in the request envelope. Version, sign, token and apiKey
		// are constants. The device id serves as clientId, and each call gets a random UUID reqId
		// and the current epoch milliseconds as reqTime.
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");// 1.0 协议版本号
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json"); // 返回数据为json格式
		reqProtocol.setToken("2");
		TelephonyManager iPhoneManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
		String clientId = iPhoneManager.getDeviceId();
		reqProtocol.setClientId(clientId); // 设备号作为客户端id
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString()); // 请求id java生成
		reqProtocol.setReqTime(new Date().getTime()); // 请求时间 java生成

		String data = null;
		if (dataMap != null) {
			// If serialization throws, data stays null and setData(null) is still called.
			try {
				data = SingletonHolder.OBJECT_MAPPER
						.writeValueAsString(dataMap); // 将参数转换为string
														// 该方法在SingletonHolder工具类中
			} catch (IOException ex) {
				Log.e("baomu51", "query string data encode error", ex);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}
	private void ShowAlertDialog() {
		// The dialog is shown first so its window exists; setContentView then replaces the default
		// AlertDialog content with the custom layout.
		mendian_Dialog = new AlertDialog.Builder(mActivity).create();
		mendian_Dialog.show();
		Window window = mendian_Dialog.getWindow();
		mendian_Dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.mendianqianhetong_dialog);
		// This lookup must follow setContentView, because mendian_ok exists only in the custom
		// layout.
		queding = (TextView) mendian_Dialog.findViewById(R.id.mendian_ok);
		queding.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismissDialogMethod();
			}
		});
	}
	
	private void dismissDialogMethod() {
		// This check makes repeated taps or dismissing before show harmless.
		if (mendian_Dialog != null && mendian_Dialog.isShowing()) {
			mendian_Dialog.dismiss();
		}
	}

	public void update(List<Map<String, Object>> data) {
		// Replaces the list reference rather than copying entries.
		this.app_list = data;
		this.notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		// A null list adopts the argument. Otherwise entries are appended in place, changing the
		// list first passed in.
		if (app_list == null) {
			this.app_list = data;
		} else {
			this.app_list.addAll(data);
		}
		this.notifyDataSetChanged();
	}

	public void clear(List<Map<String, Object>> data) {
		// Adopts the argument and then empties it, so the caller's list is cleared too. The
		// argument must not be null.
		this.app_list = data;
		this.app_list.clear();
		this.notifyDataSetChanged();
	}

	public void update() {
		this.notifyDataSetChanged();
	}

	public boolean hasData() {
		// True whenever a list is set, even an empty one.
		return this.app_list == null ? false : true;
	}
}
