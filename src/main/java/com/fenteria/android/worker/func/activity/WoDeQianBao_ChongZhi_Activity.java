/*
 * Lets a signed-in user pick a recharge tier and pay for it. onCreate calls load_fanxian, which
 * fetches the tiers on a worker thread and posts them to the grid. Tapping a cell stores its index
 * in xuanze and highlights it. The recharge button sends users without a customer id to
 * RegActivity; otherwise post_chongzhixiadan submits an order for the chosen tier and passes the
 * returned order number and amount to ZhiFuActivity.weiXinZhiFu. Both requests build their data in
 * mkSearchEmployerQueryStringMap.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.ChongZhi_FanXian_GridView_Adapter;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.dialog.ProcessListDialogUtils;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 我的钱包-充值返现：选一档充值金额，下单后用微信支付
 */
public class WoDeQianBao_ChongZhi_Activity extends Activity implements View.OnClickListener, HttpResponseListener {

	/**
	 * Set to the newest instance in onCreate and used as the Context for the adapter, the
	 * requests, toasts and the payment call.
	 */
	public static WoDeQianBao_ChongZhi_Activity woDeQianBao_ChongZhi_Activity;
	private Handler handler;
	/**
	 * Read again on every onResume, so a user who registers and comes back is picked up. It is
	 * still null during onCreate, so the tier request, which is built on the loader thread,
	 * carries yonghu_id only if onResume has already run.
	 */
	private Session session;

	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private GridView czfx_gridview;
	private Button btn_chongzhi;
	private ChongZhi_FanXian_GridView_Adapter czfx_adapter;
	/**
	 * Null until a tier load succeeds. Each successful load replaces it and does not append to it.
	 */
	private List<Map<String, Object>> czfx_list;
	/**
	 * Starts at 0, so the first tier counts as chosen without a tap. It is checked against the
	 * list size only when the button is pressed.
	 */
	private int xuanze = 0;// 选中的档位

	// 从哪里过来的，支付成功或失败界面根据它返回
	private String laiyuan;

	/**
	 * Request kinds read by mkSearchEmployerQueryStringMap. The list request adds nothing beyond
	 * the user id, and the order request adds the tier fields.
	 */
	private final int FANXIANLIEBIAO = 1;
	private final int CHONGZHIXIADAN = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wodeqianbao_chongzhi);
		PushAgent.getInstance(this).onAppStart();
		woDeQianBao_ChongZhi_Activity = this;
		handler = new Handler();
		laiyuan = getIntent().getStringExtra("woDeQianBao_ChongZhi_Activity");
		// With no caller marker, this screen's own name is used, under the same key it is read
		// from.
		if (laiyuan == null) {
			laiyuan = "woDeQianBao_ChongZhi_Activity";
		}

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("充值返现");
		czfx_gridview = (GridView) findViewById(R.id.ayileixing_gridview);
		btn_chongzhi = (Button) findViewById(R.id.btn_chongzhi);
		czfx_adapter = new ChongZhi_FanXian_GridView_Adapter(woDeQianBao_ChongZhi_Activity, czfx_list);
		czfx_gridview.setAdapter(czfx_adapter);
		czfx_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				xuanze = position;
				// The new index is handed to the adapter, then the grid is redrawn so the
				// highlight moves.
				czfx_adapter.setSeclection(position);
				czfx_adapter.notifyDataSetChanged();
			}
		});
		all_tab_title_back_layout.setOnClickListener(this);
		btn_chongzhi.setOnClickListener(this);
		load_fanxian();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		session = Baomu51ApplicationCustomer.getInstance().getSession();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.btn_chongzhi:
			// A missing session, customer or id all count as not signed in.
			if (session == null || session.getUserCustomer() == null || session.getUserCustomer().getId() == null) {
				startActivity(new Intent(woDeQianBao_ChongZhi_Activity, RegActivity.class));
			} else if (czfx_list != null && xuanze < czfx_list.size()) {
				post_chongzhixiadan();
			}
			break;
		default:
			break;
		}
	}

	// 充值返现档位列表
	private void load_fanxian() {
		ProcessListDialogUtils.showProcessDialog(woDeQianBao_ChongZhi_Activity);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final QueryResult<Map<String, Object>> result = JsonLoader.getLoader(
							"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_g_yh_chongzhifanxian_xin",
							mkSearchEmployerQueryStringMap(FANXIANLIEBIAO, null), woDeQianBao_ChongZhi_Activity)
							.transform(QueryResultTransformer.getInstance());
					handler.post(new Runnable() {
						@Override
						public void run() {
							ProcessListDialogUtils.closeProgressDilog();
							// A null result leaves the previous list and grid as they were; the
							// dialog is still closed.
							if (result != null && result.getDataInfo() != null) {
								czfx_list = result.getDataInfo();
								czfx_adapter.update(czfx_list);
							}
						}
					});
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							ProcessListDialogUtils.closeProgressDilog();
							NetWorkUtil.showNetworkErrorToast(woDeQianBao_ChongZhi_Activity);
						}
					});
				}
			}
		});
		thread.start();
	}

	// 充值下单，成功后微信支付
	private void post_chongzhixiadan() {
		// The tier is read on the main thread before the thread starts, so taps during the request
		// do not change this order.
		final Map<String, Object> dangwei = czfx_list.get(xuanze);
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final RespProtocol respProtocol = JsonLoader.postJsonLoader(
							"http://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_chuzhixiadan",
							mkSearchEmployerQueryStringMap(CHONGZHIXIADAN, dangwei), woDeQianBao_ChongZhi_Activity)
							.transform(RespTransformer.getInstance());
					handler.post(new Runnable() {
						@Override
						public void run() {
							// Only status 1 with a data list counts as success. Anything else
							// shows the server's message in a toast.
							if (respProtocol.getStatus() == 1 && respProtocol.getDataResult() != null
									&& respProtocol.getDataResult().getDataInfo() != null) {
								// The first returned row is taken as the created order.
								Map<String, Object> map = (Map<String, Object>) respProtocol.getDataResult().getDataInfo().get(0);
								// Parsed numbers are Doubles whose text has a fractional part.
								// Splitting on a literal dot keeps the integer digits, e.g. 1025.0
								// becomes "1025".
								String dingdanhao = map.get("ID").toString().split("[.]")[0];
								Intent wxIntent = new Intent();
								wxIntent.putExtra("dingdanhao", dingdanhao);
								wxIntent.putExtra("jinr", map.get("JINE").toString().split("[.]")[0]);
								// Passed on under the same key it was read from, so the payment
								// screens receive the original caller's marker.
								wxIntent.putExtra("woDeQianBao_ChongZhi_Activity", laiyuan);
								ZhiFuActivity.weiXinZhiFu(woDeQianBao_ChongZhi_Activity, dingdanhao, wxIntent);
							} else {
								Toast.makeText(woDeQianBao_ChongZhi_Activity, respProtocol.getMessage(), Toast.LENGTH_LONG).show();
							}
						}
					});
				} catch (Exception e) {
					Log.e("chongzhifanxian", "request chuzhixiadan error!", e);
				}
			}
		});
		thread.start();
	}

	/**
	 * Adds yonghu_id only when the session holds a full customer id. For CHONGZHIXIADAN it also
	 * adds the order name, the amount taken from the tier's JINE with the decimals cut off (200.0
	 * becomes "200"), and the order source. dangwei must be non-null for that kind; the list
	 * request passes null.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap(int number, Map<String, Object> dangwei) {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		if (session != null && session.getUserCustomer() != null && session.getUserCustomer().getId() != null) {
			dataMap.put("yonghu_id", session.getUserCustomer().getId());
		}
		if (number == CHONGZHIXIADAN) {
			dataMap.put("mingcheng", "客户充值");
			dataMap.put("zhifujine", dangwei.get("JINE").toString().split("[.]")[0]);
			dataMap.put("xiadanlaiyuan", "示例家政安卓");
		}
		return mkQueryStringMap(dataMap);
	}

	/**
	 * The same envelope the shop screens build: fixed protocol fields, device id, random request
	 * id, current time and dataMap as JSON. Encoding errors are logged under this screen's tag and
	 * data is left null.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();
		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");
		TelephonyManager tm = (TelephonyManager) woDeQianBao_ChongZhi_Activity.getSystemService(Context.TELEPHONY_SERVICE);
		reqProtocol.setClientId(tm.getDeviceId());
		reqProtocol.setApiKey("1");
		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());
		if (dataMap != null) {
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("chongzhifanxian", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}
		return reqProtocol.toRequestMap();
	}

	/**
	 * Left empty; both requests read their results from the values their transform calls return.
	 */
	@Override
	public void onStatus(int statusCode, String body) {

	}
}
