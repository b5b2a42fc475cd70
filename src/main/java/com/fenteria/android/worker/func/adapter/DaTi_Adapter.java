/*
 * Builds one ViewPager page per DaTiManager question, showing its type, number, question text and
 * four option texts, and marks the option named by the answer number ("1" to "4") with a tick and
 * highlight colours. Tapping the 满意 or 不满意 area records that area's label, copies the item's
 * interview id, type, question id and number into fields, moves the pager one page on and calls
 * post_daan. post_daan builds the request map from those fields, posts it on a background thread
 * and reports back through handler_aunt_info. That handler shows a toast on failure and opens
 * CeShiSussess_Activity after a successful submission of question number "10".
 */
package com.fenteria.android.worker.func.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.CeShiSussess_Activity;
import com.fenteria.android.worker.func.activity.DaTi_Activity;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.DaTiManager;
import com.fenteria.android.worker.func.util.AnimateFirstDisplayListener;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 答题页面轮播 适配器
 */
public class DaTi_Adapter extends PagerAdapter {

	private List<DaTiManager> daTiManagers;
	private DaTi_Activity daTi_Activity;
	private ImageLoader imageLoader;
	private AnimateFirstDisplayListener animateFirstListener;
	private DisplayImageOptions options;
	private ViewPager viewPager;
	/**
	 * These four fields and type are shared state: each click handler overwrites them and
	 * mkSearchEmployerQueryStringMap reads them, so they must be set before post_daan runs.
	 */
	private String shifoumanyi;
	private String p_mianshi_id;
	private String p_timu_id;
	private String tihao;
	private String type;
	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the adapter, and
	 * runInMainThread posts to it.
	 */
	private Handler handler;

	public DaTi_Adapter(DaTi_Activity daTi_Activity,
			List<DaTiManager> daTiManagers, ImageLoader imageLoader, ViewPager viewPager) {
		this.daTi_Activity = daTi_Activity;
		this.daTiManagers = daTiManagers;
		// The shared ImageLoader singleton is stored instead of the passed-in loader, and it is
		// initialised with a default configuration built from the activity.
		this.imageLoader = ImageLoader.getInstance();
		animateFirstListener = new AnimateFirstDisplayListener();
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(daTi_Activity));

		// Images are cached in memory and on disk, rotated by EXIF data, and drawn with corners
		// rounded by 1 pixel.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(1)).build();
		this.viewPager = viewPager;
		handler = new Handler();
	}
	// 返回数量
	@Override
	public int getCount() {
		// One page per list entry, so an empty list gives zero pages.
		return daTiManagers.size();
	}

	// 判断View与对象是否为同一个，这里我们将两个参数相比较返回即可
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page View itself as its key object, so an identity
		// comparison is enough.
		return view == object;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(daTi_Activity).inflate(
				R.layout.dati_item, null);
		final My_ChuZhiCa_Holder viewHolder = new My_ChuZhiCa_Holder();
		viewHolder.ceshi_leixing = (TextView) view
				.findViewById(R.id.ceshi_leixing);
		// ViewPager only asks for positions below getCount, so position % size always equals
		// position here.
		String ceshi_leixing = daTiManagers
				.get(position % daTiManagers.size()).getCeshi_leixing();
		System.out.println("ceshi_leixing======>" + ceshi_leixing);
		viewHolder.ceshi_leixing.setText(ceshi_leixing);

		viewHolder.ceshi_tihao = (TextView) view
				.findViewById(R.id.ceshi_tihao);
		String ceshi_tihao = daTiManagers.get(position % daTiManagers.size())
				.getCeshi_tihao();
		if (ceshi_tihao != null) {
			// Keeps the text before the first dot, e.g. "3.0" becomes "3"; the regex [.] is needed
			// because a bare "." would match any character.
			ceshi_tihao = ceshi_tihao.split("[.]")[0];
		} else {
			ceshi_tihao = "";
		}
		System.out.println("ceshi_tihao======>" + ceshi_tihao);
		viewHolder.ceshi_tihao.setText(ceshi_tihao);

		viewHolder.ceshi_tumu = (TextView) view.findViewById(R.id.ceshi_tumu);
		String ceshi_tumu = daTiManagers.get(position % daTiManagers.size())
				.getCeshi_tumu();
		System.out.println("ceshi_tumu======>" + ceshi_tumu);
		viewHolder.ceshi_tumu.setText(ceshi_tumu);

		String daan = daTiManagers.get(position % daTiManagers.size())
				.getDaan();
		if (daan != null) {
			// Trimmed the same way, so "2.0" becomes "2" and highlights option B below; a null
			// answer becomes "" and highlights nothing.
			daan = daan.split("[.]")[0];
		} else {
			daan = "";
		}
		System.out.println("答案是========daan====》" + daan);
		viewHolder.a_tupian = (ImageView) view.findViewById(R.id.a_tupian); 
		viewHolder.b_tupian = (ImageView) view.findViewById(R.id.b_tupian);
		viewHolder.c_tupian = (ImageView) view.findViewById(R.id.c_tupian);
		viewHolder.d_tupian = (ImageView) view.findViewById(R.id.d_tupian);
		viewHolder.a_beijing = (LinearLayout) view
				.findViewById(R.id.a_beijing);
		viewHolder.b_beijing = (LinearLayout) view
				.findViewById(R.id.b_beijing);
		viewHolder.c_beijing = (LinearLayout) view
				.findViewById(R.id.c_beijing);
		viewHolder.d_beijing = (LinearLayout) view
				.findViewById(R.id.d_beijing);
		viewHolder.a_a = (TextView) view.findViewById(R.id.a_a);
		viewHolder.b_b = (TextView) view.findViewById(R.id.b_b);
		viewHolder.c_c = (TextView) view.findViewById(R.id.c_c);
		viewHolder.d_d = (TextView) view.findViewById(R.id.d_d);
		viewHolder.a_layoutxian = (LinearLayout) view.findViewById(R.id.a_layoutxian);
		viewHolder.b_layoutxian = (LinearLayout) view.findViewById(R.id.b_layoutxian);
		viewHolder.c_layoutxian = (LinearLayout) view.findViewById(R.id.c_layoutxian);
		viewHolder.d_layoutxian = (LinearLayout) view.findViewById(R.id.d_layoutxian);
		// Only the matching option is changed; the other three keep whatever the layout sets, and
		// any value outside "1" to "4" leaves all four as laid out.
		if (daan.equals("1")) {
			//答案是A，A中显示对勾并高亮
			viewHolder.a_tupian.setVisibility(View.VISIBLE);
			viewHolder.a_beijing.setBackgroundColor(daTi_Activity.getResources().getColor(R.color.before_text_viewbg));
			viewHolder.a_a.setTextColor(daTi_Activity.getResources().getColor(R.color.app_background));
			viewHolder.a_layoutxian.setBackgroundDrawable(daTi_Activity.getResources().getDrawable(R.drawable.shape_fillet_full_datilv));
		}else if (daan.equals("2")) {
			viewHolder.b_tupian.setVisibility(View.VISIBLE);
			viewHolder.b_beijing.setBackgroundColor(daTi_Activity.getResources().getColor(R.color.before_text_viewbg));
			viewHolder.b_b.setTextColor(daTi_Activity.getResources().getColor(R.color.app_background));
			viewHolder.b_layoutxian.setBackgroundDrawable(daTi_Activity.getResources().getDrawable(R.drawable.shape_fillet_full_datilv));
		}else if (daan.equals("3")) {
			viewHolder.c_tupian.setVisibility(View.VISIBLE);
			viewHolder.c_beijing.setBackgroundColor(daTi_Activity.getResources().getColor(R.color.before_text_viewbg));
			viewHolder.c_c.setTextColor(daTi_Activity.getResources().getColor(R.color.app_background));
			viewHolder.c_layoutxian.setBackgroundDrawable(daTi_Activity.getResources().getDrawable(R.drawable.shape_fillet_full_datilv));
		}else if (daan.equals("4")) {
			viewHolder.d_tupian.setVisibility(View.VISIBLE);
			viewHolder.d_beijing.setBackgroundColor(daTi_Activity.getResources().getColor(R.color.before_text_viewbg));
			viewHolder.d_d.setTextColor(daTi_Activity.getResources().getColor(R.color.app_background));
			viewHolder.d_layoutxian.setBackgroundDrawable(daTi_Activity.getResources().getDrawable(R.drawable.shape_fillet_full_datilv));
		}
		viewHolder.a_timu = (TextView) view.findViewById(R.id.a_timu);
		String a_timu = daTiManagers.get(position % daTiManagers.size())
				.getDaan_a();
		System.out.println("a_timu======>" + a_timu);
		viewHolder.a_timu.setText(a_timu);

		viewHolder.b_timu = (TextView) view.findViewById(R.id.b_timu);
		String b_timu = daTiManagers.get(position % daTiManagers.size())
				.getDaan_b();
		System.out.println("b_timu======>" + b_timu);
		viewHolder.b_timu.setText(b_timu);

		viewHolder.c_timu = (TextView) view.findViewById(R.id.c_timu);
		String c_timu = daTiManagers.get(position % daTiManagers.size())
				.getDaan_c();
		System.out.println("c_timu======>" + c_timu);
		viewHolder.c_timu.setText(c_timu);

		viewHolder.d_timu = (TextView) view.findViewById(R.id.d_timu);
		String d_timu = daTiManagers.get(position % daTiManagers.size())
				.getDaan_d();
		System.out.println("d_timu======>" + d_timu);
		viewHolder.d_timu.setText(d_timu);

		viewHolder.tv_manyi = (TextView) view.findViewById(R.id.tv_manyi);
		viewHolder.tv_bumanyi = (TextView) view.findViewById(R.id.tv_bumanyi);
		// 满意
		viewHolder.dt_manyi = (LinearLayout) view.findViewById(R.id.dt_manyi);
		// Both listeners capture the final position and holder, so each page submits its own item;
		// they differ only in which label is sent and in the order of logging and paging.
		viewHolder.dt_manyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("点击了满意，跳转到下一题");
				// The label's displayed text is what gets sent as p_shifoumanyi, so changing that
				// text in the layout changes the submitted value.
				shifoumanyi = viewHolder.tv_manyi.getText().toString();
				System.out.println("shifoumanyi=========》" + shifoumanyi);

				p_mianshi_id = daTiManagers
						.get(position % daTiManagers.size()).getMianshiid();
				p_mianshi_id = p_mianshi_id != null ? p_mianshi_id.split("[.]")[0]
						: "";
				System.out.println("p_mianshi_id======>" + p_mianshi_id);

				type = daTiManagers.get(position % daTiManagers.size())
						.getCeshi_leixing();
				System.out.println("type======>" + type);

				p_timu_id = daTiManagers.get(position % daTiManagers.size())
						.getTimuid();
				p_timu_id = p_timu_id != null ? p_timu_id.split("[.]")[0] : "";
				System.out.println("p_timu_id======>" + p_timu_id);

				tihao = daTiManagers
						.get(position % daTiManagers.size()).getCeshi_tihao();
				tihao = tihao != null ? tihao.split("[.]")[0] : "";
				System.out.println("tihao=============>" + tihao);
				// Moves to the next page before submitting; on the last page position + 1 equals
				// the count and ViewPager clamps it, so the pager stays on the last page.
				viewPager.setCurrentItem(position + 1);
				System.out.println("position=========》" + position);
				// post_daan reads the fields assigned just above, so those assignments must come
				// before this call.
				post_daan();
			}
		});
		// 不满意
		viewHolder.dt_bumanyi = (LinearLayout) view
				.findViewById(R.id.dt_bumanyi);
		viewHolder.dt_bumanyi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("点击了不满意，同样的是跳转到下一题");
				shifoumanyi = viewHolder.tv_bumanyi.getText().toString();
				System.out.println("shifoumanyi=========》" + shifoumanyi);

				p_mianshi_id = daTiManagers
						.get(position % daTiManagers.size()).getMianshiid();
				p_mianshi_id = p_mianshi_id != null ? p_mianshi_id.split("[.]")[0]
						: "";
				System.out.println("p_mianshi_id======>" + p_mianshi_id);

				type = daTiManagers.get(position % daTiManagers.size())
						.getCeshi_leixing();
				System.out.println("type======>" + type);

				p_timu_id = daTiManagers.get(position % daTiManagers.size())
						.getTimuid();
				p_timu_id = p_timu_id != null ? p_timu_id.split("[.]")[0] : "";
				System.out.println("p_timu_id======>" + p_timu_id);

				tihao = daTiManagers
						.get(position % daTiManagers.size()).getCeshi_tihao();
				tihao = tihao != null ? tihao.split("[.]")[0] : "";
				System.out.println("tihao=============>" + tihao);
				System.out.println("position=========》" + position);
				viewPager.setCurrentItem(position + 1);
				post_daan();
			}
		});

		view.setTag(viewHolder);
		container.addView(view);
		return view;
	}

	// 删除View的时候调用
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	// ***************网络*****************
	private synchronized void post_daan() {
		// Captures number, interview id and type now, so the success message carries this
		// submission's values even if a later tap overwrites the fields before the response
		// arrives.
		final String[] sent = new String[] { tihao, p_mianshi_id, type };
		// The request map is built on the calling thread, before the worker thread starts.
		final Map<String, String> params = mkSearchEmployerQueryStringMap();
		// Each tap starts a new thread for the network call, and results return only as messages
		// to handler_aunt_info, which shows the toast and starts the activity on its own thread.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					RespProtocol respProtocol = JsonLoader
							.postJsonLoader(
									"https://www.service.example/wcfyonghu/appdatacustomer.svc/i_p_mianshidati",
									params,
									daTi_Activity).transform(
									RespTransformer.getInstance());
					// Any status other than 1 counts as failure; an IOException sends no message
					// at all, so neither a toast nor navigation follows.
					if (respProtocol.getStatus() != 1) {
						System.out.println("提交答案失败=========》");
						handler_aunt_info.sendEmptyMessage(1);
					} else {
						System.out.println("提交答案成功=========》");
						handler_aunt_info.obtainMessage(2, sent).sendToTarget();
					}
				} catch (IOException e) {
				}
			}
		});
		thread.start();
	}

	/**
	 * Built during construction without a Looper argument, so handleMessage runs on the thread
	 * that created the adapter.
	 */
	private Handler handler_aunt_info = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Toast.makeText(daTi_Activity, "提交失败", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				System.out.println("case：2=========提交成功==》");
				String[] sent = (String[]) msg.obj;
				// Only question number "10", after trimming, opens the result screen, passing the
				// captured interview id as "dms_id" and the type as "ms_type"; any other success
				// just stays on the pager.
				if ("10".equals(sent[0])) {
					System.out.println("最后一题，跳转到成功界面========>");
					Intent cg_Intent = new Intent(daTi_Activity,
							CeShiSussess_Activity.class);
					cg_Intent.putExtra("dms_id", sent[1]);
					cg_Intent.putExtra("ms_type", sent[2]);
					daTi_Activity.startActivity(cg_Intent);
				}

				break;
			}
		}
	};

	/**
	 * Reads the fields last set by a click handler, so a field that is still null goes into the
	 * map as null.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("p_mianshi_id", p_mianshi_id);
		System.out.println("提交试题答案传参==============p_mianshi_id===》" + p_mianshi_id);
		dataMap.put("p_timu_id", p_timu_id);
		System.out.println("提交试题答案传参==============p_timu_id===》" + p_timu_id);
		dataMap.put("p_shifoumanyi", shifoumanyi);
		System.out.println("提交试题答案传参==============shifoumanyi===》" + shifoumanyi);
		return mkQueryStringMap(dataMap);
	}

	/**
	 * 创建查询字符串。
	 * 
	 * @param dataMap
	 *            请求数据
	 * @return 返回Map形式结构的查询字符串
	 */
	@SuppressWarnings("deprecation")
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {

		// 设置版本号
		ReqProtocol reqProtocol = new ReqProtocol();
		// Version, sign, data type, token and API key are fixed strings; only the client id, a
		// random UUID request id and the current time in epoch milliseconds change from one
		// request to the next.
		reqProtocol.setVersion("1.0");

		// 设置签名
		reqProtocol.setSign("1");

		// 设置数据格式
		reqProtocol.setDataType("json");

		// 设置令牌
		reqProtocol.setToken("2");

		// 设置客户端ID
		TelephonyManager telephonyManager = (TelephonyManager) daTi_Activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The client id is the device id from TelephonyManager, and reading it needs the
		// phone-state permission.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);

		// 设置应用程序接口访问键
		reqProtocol.setApiKey("1");

		// 设置请求ID
		reqProtocol.setReqId(UUID.randomUUID().toString());

		// 设置请求时间
		reqProtocol.setReqTime(new Date().getTime());

		// 设置请求数据
		if (dataMap != null) {
			// If JSON encoding fails, the error is logged and data stays null, so the request is
			// still built with a null data field.
			String data = null;
			try {
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("app", "query string data encode error", e);
			}
			reqProtocol.setData(data);
		}

		// This map is the params that post_daan passes to JsonLoader.postJsonLoader.
		return reqProtocol.toRequestMap();
	}

	public void runInMainThread(Runnable runnable) {
		// Queues the runnable on handler, so it runs on the thread that built the adapter.
		handler.post(runnable);
	}

}
