/*
 * Binds a list of order records, each a map from uppercase server field names to values, to the
 * rows of an order list, and wires each row's buttons to the next step for that order. getView
 * reuses row views through a holder stored in the view's tag. updateViewHolder then first picks
 * the action button, the state label's style and the click targets from DINGDANZHUANGTAI, and
 * afterwards shows or hides row sections from LEIXING. Cancelling runs in a fixed order: the row
 * click records the order number and row index in fields, the dialog's confirm button starts a
 * background request built from that number, and a success reply goes through a Handler that
 * rewrites the row's state and refreshes the list. The list is held by reference, so update, clear
 * and add share it with their callers.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Appointment_Hour_WorkerActivity;
import com.fenteria.android.worker.func.activity.Appointment_YuYue_HuGongActivity;
import com.fenteria.android.worker.func.activity.PingJiaActivity;
import com.fenteria.android.worker.func.activity.SaoMiaoZhiFuActivity;
import com.fenteria.android.worker.func.activity.ZhiFuActivity;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.main.OrderActivity;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OrederListViewAdapter extends BaseAdapter {
	private OrderActivity mActivity;
	/**
	 * Backing list of order maps, kept by reference and not copied, so cancel marking, clear and
	 * add change the caller's list and the caller's changes show up here.
	 */
	private List<Map<String, Object>> order_rList;

	private Context context;

	Handler handler_aunt_info = null;

	/**
	 * state, type, id and zongjia are scratch fields overwritten on every bind, so after scrolling
	 * they hold the values of whichever row was bound last, not of any particular row.
	 */
	private String state;

	private String type;

	private String id;

	private String zongjia;

	private TextView back_qx;
	private TextView back_qd;

	private Dialog back_Dialog;

	/**
	 * Order number of the row whose cancel button was pressed; the click listener sets it and
	 * mkSearchEmployerQueryStringMap reads it later, when the confirm button sends the request.
	 */
	private String ddbh;

	/**
	 * Row index paired with ddbh, which qxhandler uses to find the map to mark as cancelled; a
	 * second cancel click overwrites both, so only one pending cancel is tracked.
	 */
	private int position;

	// Marks the cancelled order in the list once the server confirms
	Handler qxhandler = new Handler() {
		// Overriding dispatchMessage means every message runs this body whatever its what value.
		// The Handler is bound to the Looper of the thread that constructs the adapter, so the
		// list change and refresh happen there and not on the request thread.
		@Override
		public void dispatchMessage(Message msg) {
			order_rList.get(position).put("DINGDANZHUANGTAI", "已取消");

			notifyDataSetChanged();

		}
	};

	public OrederListViewAdapter(OrderActivity mActivity,
			List<Map<String, Object>> order_rList, Handler handler_aunt_info) {
		this.order_rList = order_rList;
		this.mActivity = mActivity;

		this.handler_aunt_info = handler_aunt_info;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return order_rList == null ? 0 : order_rList.size();
	}

	@Override
	public Object getItem(int position) {
		return order_rList == null ? null : order_rList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the map's hashCode, which depends on its contents, so a row's id changes
		// when a field such as DINGDANZHUANGTAI is rewritten; the empty check returns 0 without
		// calling get.
		if (order_rList != null && !order_rList.isEmpty()) {
			return order_rList.get(position).hashCode();
		}

		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Child views are looked up only for a freshly inflated row; a recycled view already
		// carries its holder in its tag.
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.order_item,
					null);
			Order_Info_Holder viewHolder = new Order_Info_Holder();

			viewHolder.order_code = (TextView) view
					.findViewById(R.id.code_text);
			viewHolder.order_state = (TextView) view
					.findViewById(R.id.order_state);
			
			viewHolder.order_time_long = (TextView) view
					.findViewById(R.id.appoint_hour_work_time_long);
			viewHolder.order_type = (TextView) view
					.findViewById(R.id.appoint_hour_work_type);
			viewHolder.order_time = (TextView) view
					.findViewById(R.id.appoint_hour_work_time);
			viewHolder.order_price = (TextView) view
					.findViewById(R.id.appoint_hour_work_price);
			viewHolder.order_app_time = (TextView) view
					.findViewById(R.id.appoint_hour_work_appoint_time);
			viewHolder.qx_order = (TextView) view.findViewById(R.id.qx_order);

			viewHolder.order_item_xs = (TextView) view
					.findViewById(R.id.order_item_xs);
			viewHolder.order_item_fwsc = (TextView) view
					.findViewById(R.id.order_item_fwsc);
			viewHolder.order_item_xdsj_layout = (LinearLayout) view
					.findViewById(R.id.order_item_xdsj_layout);
			viewHolder.order_item_fwsj = (TextView) view
					.findViewById(R.id.order_item_fwsj);
			viewHolder.layout_fwsc = (LinearLayout) view
					.findViewById(R.id.layout_fwsc);

			viewHolder.layout_dashang = (LinearLayout) view
					.findViewById(R.id.layout_dashang);
			viewHolder.tv_dsje = (TextView) view.findViewById(R.id.tv_dsje);
			viewHolder.layout_fwsj = (LinearLayout) view
					.findViewById(R.id.layout_fwsj);

			// Keeping the holder in the tag lets later binds of this view skip the findViewById
			// lookups.
			view.setTag(viewHolder);
		}
		Order_Info_Holder holder = (Order_Info_Holder) view.getTag();

		System.out.println("position=============>" + position);

		// Every holder field is rebound here, click listeners included, because a recycled view
		// may still show another order's data.
		updateViewHolder(holder, (Map<String, Object>) getItem(position),
				position);

		return view;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(Order_Info_Holder viewHolder,
			Map<String, Object> data, int itemPosition) {

		// The "" prefix turns a missing order number into the text null instead of throwing.
		id = (String) data.get("DINGDANHAO");

		viewHolder.order_code.setText("" + id);

		type = (String) data.get("XUYAOLEIXING");
		System.out.println("type=====updateViewHolder=======???===>" + type);

		if (data != null && data.get("ZONGJIA") != null)
			zongjia = data.get("ZONGJIA").toString();

		// Keeps only the part before the first dot: a ZONGJIA of 120.5 gives "120.5", which
		// becomes "120".
		zongjia = (zongjia != null) ? zongjia.split("[.]")[0] : "";

		System.out.println("zongjia=======updateViewHolder=====???==>"
				+ zongjia);

		state = (String) data.get("DINGDANZHUANGTAI");

		if (state != null) {
			viewHolder.order_state.setText(state);
		}

		String xuyaoleixing = (String) data.get("XUYAOLEIXING");

		if (xuyaoleixing != null) {

			viewHolder.order_type.setText(xuyaoleixing);
		}

		// ZONGJIA must be a Double or absent for this cast; the int cast truncates toward zero, so
		// 99.9 shows as 99.
		Double price = (Double) data.get("ZONGJIA");

		System.out.println("price==ZONGJIA==double类型==>" + price);

		String strprice = "";
		// strprice stays empty when ZONGJIA is missing, even though the label shows 0. This
		// matters below, where only the exact string "0" sends an unpaid order to
		// SaoMiaoZhiFuActivity.
		if (price != null) {
			int iprice = (int) price.doubleValue();

			System.out.println("iprice====ZONGJIA==int类型====>" + iprice);

			strprice = String.valueOf(iprice);
			System.out.println("strprice====ZONGJIA==string类型====>"
					+ strprice);

			viewHolder.order_price.setText(strprice);
		} else {

			viewHolder.order_price.setText("0");
			System.out.println("else======0====>");
		}

		// LEIXING defaults to the empty string, so the equals calls in both branch chains below
		// never see null.
		String leixing = (String) data.get("LEIXING");
		if (leixing == null)
			leixing = "";

		System.out.println("leixing======??===>" + leixing);

		int int_dsje;
		String str_dsje = "";

		// Tip amount: a missing DASHANGJINE shows 0, otherwise the integer part, e.g. 15.8 shows
		// 15.
		Double double_dsje = (Double) data.get("DASHANGJINE");
		int_dsje = double_dsje != null ? (int) double_dsje.doubleValue() : 0;
		str_dsje = String.valueOf(int_dsje);

		viewHolder.tv_dsje.setText(str_dsje);

		// This chain keys on the order state and sets the action button qx_order, the state
		// label's colours and their click targets. Branches are tested in order: for 待支付 the price
		// picks one of two payment screens, and for 已支付 the LEIXING checks come before the plain
		// 已支付 branch that hides the button. A state that matches no branch keeps whatever the
		// recycled view last showed.
		if (state != null && state.equals("待支付") && !strprice.equals("0")) {
			viewHolder.qx_order.setVisibility(View.VISIBLE);
			viewHolder.qx_order.setText("取消订单");
			viewHolder.qx_order.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.shape_fillet_full_1));
			viewHolder.qx_order.setTextColor(mActivity.getResources().getColor(
					R.color.main_title_bar_text_color2));

			viewHolder.order_item_xs.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsc.setVisibility(View.VISIBLE);
			viewHolder.order_time_long.setVisibility(View.VISIBLE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsj.setText("服务时间：");

			// The click opens the confirmation dialog, then records which order and row it refers
			// to. Nothing is sent until the dialog's confirm button calls quxiaoOrder, and by then
			// ddbh and position are set.
			viewHolder.qx_order.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					MobclickAgent.onEvent(mActivity, "dingdan_quxiaodingdan");
					ShowAlertDialog();

					ddbh = (String) data.get("DINGDANHAO");

					position = itemPosition;

				}
			});

			viewHolder.order_state.setTextColor(mActivity.getResources()
					.getColor(R.color.cs_color));

			viewHolder.order_state.setBackgroundDrawable(mActivity
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_7));

			// Tapping the label of an unpaid order with a non-zero price opens ZhiFuActivity. The
			// extras pass the amount, address and order time, plus marker extras whose value
			// equals their key to mark the kind of order and whether a coupon may be used.
			viewHolder.order_state.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					MobclickAgent.onEvent(mActivity, "dingdan_daizhifudingdan");

					Intent intent = new Intent(mActivity, ZhiFuActivity.class);
					String ids = (String) data.get("DINGDANHAO");

					intent.putExtra("dingdanhao", ids);

					String types = (String) data.get("XUYAOLEIXING");

					System.out.println("types======待支付===>" + types);

					String leixing = (String) data.get("LEIXING");
					if (leixing == null)
						leixing = "";

					System.out.println("leixing======待支付===>" + leixing);

					String city = (String) data.get("FUWUCHENGSHI");
					String quyu = (String) data.get("FUWUSHIQU");
					String dizhi = (String) data.get("FUWUJUTIDIZHI");
					String time = (String) data.get("XIADANSHIJIAN");

					String xiangxidizhi = city + quyu + dizhi;

					System.out.println("xiangxidizhi=====>" + xiangxidizhi);

					String zongjias = "";
					if (data != null && data.get("ZONGJIA") != null)
						zongjias = data.get("ZONGJIA").toString();

					// Trimmed to the integer part like zongjia; an empty result is sent as jinr
					// "0", so the payment screen always gets a number string.
					zongjias = (zongjias != null) ? zongjias.split("[.]")[0]
							: "";

					System.out.println("zongjias=====待支付====??" + zongjias);

					if (!zongjias.equals("")) {
						intent.putExtra("jinr", zongjias);
					} else {
						intent.putExtra("jinr", "0");
					}
					intent.putExtra("type", types);

					intent.putExtra("xiangxidizhi", xiangxidizhi);

					intent.putExtra("time", time);

					intent.putExtra("orderlistview_weituozhifu",
							"orderlistview_weituozhifu");
					// XUYAOLEIXING must be present here, since equals is called on it directly.
					if (types.equals("增值服务费")) {
						System.out
								.println("传给支付界面的类型是否是增值服务====types===》"
										+ types);
						intent.putExtra("weituozhifu_sussess",
								"weituozhifu_sussess");
					}

					// At most one LEIXING marker is added; a value outside these four adds none.
					if (leixing.equals("在线缴费")) {
						intent.putExtra("zaixianjiaofei", "zaixianjiaofei");

					} else if (leixing.equals("会员套餐")) {
						intent.putExtra("huiYuan_Adapter", "huiYuan_Adapter");

						System.out.println("待支付状态===会员套餐===huiYuan_Adapter===》");

					} else if (leixing.equals("客户充值")) {

						intent.putExtra("kehuchongzhi", "kehuchongzhi");

					} else if (leixing.equals("发工资")) {
						intent.putExtra("fagongzi", "fagongzi");
					}

					String sf_yhq = (String) data.get("SHIFOU_YOUHUIQUAN");

					System.out.println("sf_yhq==========是否能用优惠券支付========》"
							+ sf_yhq);

					// SHIFOU_YOUHUIQUAN is expected to be 是 or 否 and must be present; any other
					// value adds neither extra.
					if (sf_yhq.equals("是")) {
						System.out.println("点击的item的是可以用优惠券支付===========》");

						intent.putExtra("shifouyhqzhifu_yes", sf_yhq);

					} else if (sf_yhq.equals("否")) {
						System.out.println("点击的item的是不可以用优惠券支付===========》");
						intent.putExtra("shifouyhqzhifu_no", sf_yhq);
					}
					mActivity.startActivity(intent);

				}
			});

		} else if (state != null && state.equals("待支付")
				&& strprice.equals("0")) {

			// Reached for an unpaid order whose truncated price is exactly "0", e.g. ZONGJIA 0.0
			// or 0.4. The cancel button is the same, but a label click goes to
			// SaoMiaoZhiFuActivity with balance flags instead.
			viewHolder.qx_order.setVisibility(View.VISIBLE);
			viewHolder.qx_order.setText("取消订单");
			viewHolder.qx_order.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.shape_fillet_full_1));
			viewHolder.qx_order.setTextColor(mActivity.getResources().getColor(
					R.color.main_title_bar_text_color2));

			viewHolder.order_item_xs.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsc.setVisibility(View.VISIBLE);
			viewHolder.order_time_long.setVisibility(View.VISIBLE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsj.setText("服务时间：");

			viewHolder.qx_order.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					MobclickAgent.onEvent(mActivity, "dingdan_quxiaodingdan");
					ShowAlertDialog();
					ddbh = (String) data.get("DINGDANHAO");

					position = itemPosition;

				}
			});

			viewHolder.order_state.setTextColor(mActivity.getResources()
					.getColor(R.color.cs_color));

			viewHolder.order_state.setBackgroundDrawable(mActivity
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_7));

			viewHolder.order_state.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					MobclickAgent.onEvent(mActivity, "dingdan_daizhifudingdan");

					Intent intent = new Intent(mActivity,
							SaoMiaoZhiFuActivity.class);
					String ids = (String) data.get("DINGDANHAO");

					String types = (String) data.get("XUYAOLEIXING");

					System.out.println("types======待支付===>" + types);

					String yue = "";
					if (data != null && data.get("YUE") != null)
						yue = data.get("YUE").toString();

					// YUE is trimmed to its integer part the same way, and a missing balance is
					// sent as an empty string, not 0.
					yue = (yue != null) ? yue.split("[.]")[0] : "";

					System.out.println("yue=====点击的item的余额=======???==>" + yue);

					intent.putExtra("ddhid", ids);

					intent.putExtra("type", types);

					intent.putExtra("yue", yue);

					intent.putExtra("order_daizhifu", "order_daizhifu");

					String sf_ye = (String) data.get("SHIFOU_YUEZHIFU");

					System.out.println("sf_ye==========是否能用余额支付========》"
							+ sf_ye);

					// SHIFOU_YUEZHIFU and SHIFOU_YOUHUIQUAN are both used directly, so each must
					// be present for the click to reach startActivity.
					if (sf_ye.equals("是")) {
						System.out.println("点击的item的是可以用余额支付===========》");
						intent.putExtra("shifouyuezhifu_yes",
								"shifouyuezhifu_yes");
					} else if (sf_ye.equals("否")) {
						System.out.println("点击的item的是不可以用余额支付===========》");
						intent.putExtra("shifouyuezhifu_no", "shifouyuezhifu_no");
					}

					String sf_yhq = (String) data.get("SHIFOU_YOUHUIQUAN");

					System.out.println("sf_yhq==========是否能用优惠券支付========》"
							+ sf_yhq);

					if (sf_yhq.equals("是")) {
						System.out.println("点击的item的是可以用优惠券支付===========》");

						intent.putExtra("shifouyhqzhifu_yes", sf_yhq);

					} else if (sf_yhq.equals("否")) {
						System.out.println("点击的item的是不可以用优惠券支付===========》");
						intent.putExtra("shifouyhqzhifu_no", sf_yhq);
					}

					mActivity.startActivity(intent);
				}
			});

		} else if (state != null && state.equals("已支付")
				&& leixing.equals("临时小时工")) {
			// For a paid 临时小时工 order the button becomes a repeat-order shortcut that prefills the
			// booking screen with the old address, the requirements and the SHIFOUCABOLI value.
			viewHolder.qx_order.setVisibility(View.VISIBLE);
			viewHolder.qx_order.setText("再来一单");
			viewHolder.qx_order.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.shape_fillet_full_1));
			viewHolder.qx_order.setTextColor(mActivity.getResources().getColor(
					R.color.main_title_bar_text_color2));

			viewHolder.qx_order.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					String city = (String) data.get("FUWUCHENGSHI");
					String diqu = (String) data.get("FUWUSHIQU");
					String dizhi = (String) data.get("FUWUJUTIDIZHI");

					// City, district and street are joined with no separator.
					String order_xiangxidizhi = city + diqu + dizhi;

					System.out.println("详细地址=========》" + order_xiangxidizhi);

					String yaoqiu = (String) data.get("FUWUQITAYAOQIU");

					System.out.println("服务要求========>" + yaoqiu);

					String caboli = (String) data.get("SHIFOUCABOLI");

					System.out.println("是否擦玻璃=======>" + caboli);

					Intent intent = new Intent(mActivity,
							Appointment_Hour_WorkerActivity.class);
					intent.putExtra("order_xiangxidizhi", order_xiangxidizhi);
					intent.putExtra("yaoqiu", yaoqiu);
					intent.putExtra("caboli", caboli);

					mActivity.startActivity(intent);
				}
			});

			viewHolder.order_state.setTextColor(mActivity.getResources()
					.getColor(R.color.cs_color));

			viewHolder.order_state.setBackgroundDrawable(mActivity
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_7));

			viewHolder.order_state.setClickable(false);

			viewHolder.order_item_xs.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsc.setVisibility(View.VISIBLE);
			viewHolder.order_time_long.setVisibility(View.VISIBLE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsj.setText("服务时间：");

		} else if (state != null && state.equals("已支付") && leixing.equals("护工")) {
			// The 护工 repeat order passes CHENGHU and BEIHULIREN instead of the SHIFOUCABOLI value
			// and opens the caregiver booking screen.
			viewHolder.qx_order.setVisibility(View.VISIBLE);
			viewHolder.qx_order.setText("再来一单");
			viewHolder.qx_order.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.shape_fillet_full_1));
			viewHolder.qx_order.setTextColor(mActivity.getResources().getColor(
					R.color.main_title_bar_text_color2));

			viewHolder.qx_order.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					String city = (String) data.get("FUWUCHENGSHI");
					String diqu = (String) data.get("FUWUSHIQU");
					String dizhi = (String) data.get("FUWUJUTIDIZHI");

					String order_xiangxidizhi = city + diqu + dizhi;

					System.out.println("详细地址=====护工====》" + order_xiangxidizhi);

					String yaoqiu = (String) data.get("FUWUQITAYAOQIU");

					System.out.println("服务要求====护工====>" + yaoqiu);

					String orderxingbie = (String) data.get("CHENGHU");

					System.out.println("性别====护工====>" + orderxingbie);

					String beihuliren_name = (String) data.get("BEIHULIREN");
					System.out.println("被护理人姓名====护工====>" + beihuliren_name);

					Intent intent = new Intent(mActivity,
							Appointment_YuYue_HuGongActivity.class);
					intent.putExtra("order_xiangxidizhi", order_xiangxidizhi);
					intent.putExtra("yaoqiu", yaoqiu);
					intent.putExtra("orderxingbie", orderxingbie);
					intent.putExtra("beihuliren_name", beihuliren_name);

					mActivity.startActivity(intent);
				}
			});

			viewHolder.order_state.setTextColor(mActivity.getResources()
					.getColor(R.color.cs_color));

			viewHolder.order_state.setBackgroundDrawable(mActivity
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_7));

			viewHolder.order_state.setClickable(false);

			viewHolder.order_item_xs.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsc.setVisibility(View.VISIBLE);
			viewHolder.order_time_long.setVisibility(View.VISIBLE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsj.setText("服务时间：");
		} else if (state != null && state.equals("已支付")) {

			// Any other paid order has no follow-up action, so the button is removed from the
			// layout.
			viewHolder.qx_order.setVisibility(View.GONE);

			viewHolder.order_state.setTextColor(mActivity.getResources()
					.getColor(R.color.cs_color));

			viewHolder.order_state.setBackgroundDrawable(mActivity
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_7));

			viewHolder.order_state.setClickable(false);

			viewHolder.order_item_xs.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsc.setVisibility(View.VISIBLE);
			viewHolder.order_time_long.setVisibility(View.VISIBLE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsj.setText("服务时间：");

		} else if (state != null && state.equals("已评价")) {

			viewHolder.order_state.setTextColor(mActivity.getResources()
					.getColor(R.color.cs_color));

			viewHolder.order_state.setBackgroundDrawable(mActivity
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_7));

			viewHolder.order_item_xs.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsc.setVisibility(View.VISIBLE);
			viewHolder.order_time_long.setVisibility(View.VISIBLE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsj.setText("服务时间：");

			// 已评价 shows the same greyed 已完成 text as a finished order, on a button that ignores
			// clicks.
			viewHolder.qx_order.setVisibility(View.VISIBLE);

			viewHolder.qx_order.setText("已完成");

			viewHolder.qx_order.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.shape_fillet_full_1));
			viewHolder.qx_order.setTextColor(mActivity.getResources().getColor(
					R.color.search_item_text_look_color));
			viewHolder.order_state.setClickable(false);
			viewHolder.qx_order.setClickable(false);
		} else if (state != null && state.equals("已取消")) {
			viewHolder.order_state.setTextColor(mActivity.getResources()
					.getColor(R.color.search_item_text_look_color));

			viewHolder.order_state.setBackgroundDrawable(mActivity
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_1));

			viewHolder.qx_order.setVisibility(View.INVISIBLE);

			viewHolder.order_item_xs.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsc.setVisibility(View.VISIBLE);
			viewHolder.order_time_long.setVisibility(View.VISIBLE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsj.setText("服务时间：");

			viewHolder.order_state.setClickable(false);
		} else if (state != null && state.equals("已完成")) {

			// For 已完成 the label is renamed 待评价 and opens the rating screen, while the button shows
			// 已完成 and ignores clicks.
			viewHolder.qx_order.setTextColor(mActivity.getResources()
					.getColor(R.color.search_item_text_look_color));

			viewHolder.qx_order.setBackgroundDrawable(mActivity.getResources()
					.getDrawable(R.drawable.shape_fillet_full_1));

			viewHolder.order_item_xs.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsc.setVisibility(View.VISIBLE);
			viewHolder.order_time_long.setVisibility(View.VISIBLE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.order_item_fwsj.setText("服务时间：");

			viewHolder.qx_order.setClickable(false);

			viewHolder.qx_order.setVisibility(View.VISIBLE);

			viewHolder.qx_order.setText("已完成");

			viewHolder.order_state.setText("待评价");

			viewHolder.order_state.setBackgroundDrawable(mActivity
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_7));
			viewHolder.order_state.setTextColor(mActivity.getResources()
					.getColor(R.color.cs_color));

			viewHolder.order_state.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					MobclickAgent.onEvent(mActivity, "dingdan_daipingjiadingdan");
					Intent pjIntent = new Intent(mActivity,
							PingJiaActivity.class);

					// Besides the extra, this also writes the shared id field. The extra is read
					// fresh from this row's map, so it is correct whichever row was bound last.
					id = (String) data.get("DINGDANHAO");
					pjIntent.putExtra("id", id);
					String types = (String) data.get("XUYAOLEIXING");
					pjIntent.putExtra("types", types);

					String fwsc = "";
					if (data != null && data.get("FUWUSHICHANG") != null)
						fwsc = data.get("FUWUSHICHANG").toString();

					// FUWUSHICHANG and ZONGJIA are both cut to whole numbers, e.g. 2.0 becomes
					// "2"; the phone number is passed as-is, or empty when missing.
					fwsc = (fwsc != null) ? fwsc.split("[.]")[0] : "";

					System.out.println("评价===服务时长===》" + fwsc);

					pjIntent.putExtra("fwsc", fwsc);

					String times = (String) data.get("FUWUSHIJIAN");
					pjIntent.putExtra("times", times);

					String fwje = "";
					if (data != null && data.get("ZONGJIA") != null)
						fwje = data.get("ZONGJIA").toString();

					fwje = (fwje != null) ? fwje.split("[.]")[0] : "";

					System.out.println("待支付======fwje====" + fwje);

					pjIntent.putExtra("fwje", fwje);

					// 联系人手机号码
					String shoujis = "";
					if (data != null && data.get("LIANXIRENSHOUJIHAO") != null)
						shoujis = data.get("LIANXIRENSHOUJIHAO").toString();

					pjIntent.putExtra("shouji", shoujis);

					mActivity.startActivity(pjIntent);

				}
			});

		} else if (state != null && state.equals("支付成功")) {
			// 支付成功 orders show only the payment time: the duration rows and the order-time row are
			// removed and the button is hidden.
			viewHolder.order_state.setTextColor(mActivity.getResources()
					.getColor(R.color.cs_color));
			viewHolder.order_state.setBackgroundDrawable(mActivity
					.getResources().getDrawable(
							R.drawable.shape_fillet_full_7));
			viewHolder.order_state.setClickable(false);

			viewHolder.qx_order.setVisibility(View.GONE);

			viewHolder.order_item_xs.setVisibility(View.GONE);
			viewHolder.order_item_fwsc.setVisibility(View.GONE);
			viewHolder.order_time_long.setVisibility(View.GONE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.GONE);
			viewHolder.order_item_fwsj.setText("支付时间：");

		}

		// This second chain keys on LEIXING and runs after the state chain, so its visibility
		// choices win. 会员套餐, 增值服务费, 客户充值 and 在线缴费 keep only the order-time row and hide service
		// time, duration and tip; 临时小时工 and 护工 show service time and duration.
		if (leixing != null && (leixing.equals("会员套餐") || leixing.equals("增值服务费")
				|| leixing.equals("客户充值"))) {

			viewHolder.order_item_xs.setVisibility(View.GONE);
			viewHolder.order_item_fwsc.setVisibility(View.GONE);
			viewHolder.order_time_long.setVisibility(View.GONE);
			viewHolder.order_item_fwsj.setText("支付时间：");
			viewHolder.layout_fwsc.setVisibility(View.GONE);
			viewHolder.order_item_xs.setVisibility(View.GONE);
			viewHolder.order_item_fwsc.setVisibility(View.GONE);
			viewHolder.order_time_long.setVisibility(View.GONE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.layout_dashang.setVisibility(View.GONE);
			viewHolder.order_item_fwsj.setVisibility(View.GONE);
			viewHolder.order_time.setVisibility(View.GONE);
		} else if (leixing.equals("在线缴费") && state != null
				&& state.equals("已支付")) {
			// The paid and unpaid 在线缴费 branches come before the general 在线缴费 branch, so those two
			// states match here first; all three hide the same sections.
			viewHolder.order_item_xs.setVisibility(View.GONE);
			viewHolder.order_item_fwsc.setVisibility(View.GONE);
			viewHolder.order_time_long.setVisibility(View.GONE);
			viewHolder.order_item_fwsj.setText("支付时间：");
			viewHolder.layout_fwsc.setVisibility(View.GONE);
			viewHolder.order_item_xs.setVisibility(View.GONE);
			viewHolder.order_item_fwsc.setVisibility(View.GONE);
			viewHolder.order_time_long.setVisibility(View.GONE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.layout_dashang.setVisibility(View.GONE);
			viewHolder.order_item_fwsj.setVisibility(View.GONE);
			viewHolder.order_time.setVisibility(View.GONE);
		} else if (leixing.equals("在线缴费") && state != null
				&& state.equals("待支付")) {
			viewHolder.order_item_xs.setVisibility(View.GONE);
			viewHolder.order_item_fwsc.setVisibility(View.GONE);
			viewHolder.order_time_long.setVisibility(View.GONE);
			viewHolder.order_item_fwsj.setText("下单时间：");
			viewHolder.layout_fwsc.setVisibility(View.GONE);
			viewHolder.order_item_xs.setVisibility(View.GONE);
			viewHolder.order_item_fwsc.setVisibility(View.GONE);
			viewHolder.order_time_long.setVisibility(View.GONE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.layout_dashang.setVisibility(View.GONE);
			viewHolder.order_item_fwsj.setVisibility(View.GONE);
			viewHolder.order_time.setVisibility(View.GONE);
		} else if (leixing.equals("发工资")) {
			// 发工资 hides the service rows and the tip section whatever the tip amount.
			viewHolder.order_item_xs.setVisibility(View.GONE);
			viewHolder.layout_fwsc.setVisibility(View.GONE);
			viewHolder.order_item_fwsc.setVisibility(View.GONE);
			viewHolder.order_time_long.setVisibility(View.GONE);
			viewHolder.order_item_fwsj.setVisibility(View.GONE);
			viewHolder.order_time.setVisibility(View.GONE);
			if (!str_dsje.equals("0")) {
				viewHolder.layout_dashang.setVisibility(View.GONE);
			} else {
				viewHolder.layout_dashang.setVisibility(View.GONE);
			}

		} else if (leixing.equals("在线缴费")) {
			viewHolder.order_item_xs.setVisibility(View.GONE);
			viewHolder.order_item_fwsc.setVisibility(View.GONE);
			viewHolder.order_time_long.setVisibility(View.GONE);
			viewHolder.order_item_fwsj.setText("下单时间：");
			viewHolder.layout_fwsc.setVisibility(View.GONE);
			viewHolder.order_item_xs.setVisibility(View.GONE);
			viewHolder.order_item_fwsc.setVisibility(View.GONE);
			viewHolder.order_time_long.setVisibility(View.GONE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
			viewHolder.layout_dashang.setVisibility(View.GONE);
			viewHolder.order_item_fwsj.setVisibility(View.GONE);
			viewHolder.order_time.setVisibility(View.GONE);
		} else if (leixing.equals("临时小时工") || leixing.equals("护工")) {
			// Only these types turn the service-time row back on, which a recycled view needs if
			// an earlier bind hid it.
			viewHolder.order_item_fwsj.setVisibility(View.VISIBLE);
			viewHolder.order_time.setVisibility(View.VISIBLE);
			viewHolder.layout_fwsc.setVisibility(View.VISIBLE);
			viewHolder.layout_dashang.setVisibility(View.GONE);
			viewHolder.order_item_xdsj_layout.setVisibility(View.VISIBLE);
		}

		// FUWUSHICHANG is truncated to whole units, and the unit follows XUYAOLEIXING, not
		// LEIXING. So 3.0 with XUYAOLEIXING 护工 shows 3天, and any other type shows 3小时.
		Double order_time_long = (Double) data.get("FUWUSHICHANG");

		if (order_time_long != null) {
			int iorder_time_long = (int) order_time_long.doubleValue();

			if (xuyaoleixing != null && xuyaoleixing.equals("护工")) {
				viewHolder.order_time_long.setText(String
						.valueOf(iorder_time_long) + "天");

			} else {
				viewHolder.order_time_long.setText(String
						.valueOf(iorder_time_long) + "小时");

			}

		}

		// Text is set only when the value is present; a missing FUWUSHIJIAN or XIADANSHIJIAN
		// leaves the text the recycled view already had.
		String fuwushijian = (String) data.get("FUWUSHIJIAN");

		if (fuwushijian != null) {
			viewHolder.order_time.setText(fuwushijian);
		}

		String order_app_time = (String) data.get("XIADANSHIJIAN");

		if (order_app_time != null) {
			viewHolder.order_app_time.setText(order_app_time);

		}

	}

	/**
	 * Builds a new dialog on every cancel click. show() comes before setContentView because an
	 * AlertDialog sets up its window content when first shown, which would otherwise replace this
	 * layout; the two buttons are then found in it.
	 */
	private void ShowAlertDialog() {
		back_Dialog = new AlertDialog.Builder(mActivity).create();
		back_Dialog.show();
		Window window = back_Dialog.getWindow();
		back_Dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.quxiaooreder_dialog);

		back_qx = (TextView) back_Dialog.findViewById(R.id.qxoreder_quxiao);
		back_qd = (TextView) back_Dialog.findViewById(R.id.qxoreder_quding);

		back_qx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialogMethod();
			}
		});

		// Confirm closes the dialog first, then starts the cancel request for the order recorded
		// in ddbh.
		back_qd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialogMethod();
				quxiaoOrder();
			}
		});

	}

	/**
	 * The blocking network call runs on a new thread. Only a reply with status 1 triggers
	 * qxhandler; any network or parse error is only logged and leaves the row unchanged.
	 */
	public void quxiaoOrder() {
		Thread appointmentThread = new Thread(new Runnable() {
			public void run() {

				try {
					RespProtocol respProtocol = JsonLoader.postJsonLoader(
							"http://www.service-host.example/wcfyonghu/appdatacustomer.svc/"
									+ "i_p_xiaoshigongquxiao",
							mkSearchEmployerQueryStringMap(), mActivity)
							.transform(RespTransformer.getInstance());

					if (respProtocol.getStatus() == 1) {

						qxhandler.sendEmptyMessage(0);

					}

				} catch (Exception e) {
					Log.e("OrderApp",
							"request appointment service error!", e);
				}
			}
		});

		appointmentThread.start();

	}

	/**
	 * The request payload carries only the order number under the key id, taken from the last
	 * cancel click.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
		Map<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("id", ddbh);

		return mkQueryStringMap(dataMap);
	}

	/**
	 * Wraps the payload in the request envelope: fixed version, sign, data type, token and API key
	 * values, the device id as client id, a random UUID as request id and the current time in
	 * milliseconds since the epoch.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
		ReqProtocol reqProtocol = new ReqProtocol();

		reqProtocol.setVersion("1.0");
		reqProtocol.setSign("1");
		reqProtocol.setDataType("json");
		reqProtocol.setToken("2");

		TelephonyManager telephonyManager = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);

		// getDeviceId needs phone-state permission; a SecurityException thrown here reaches
		// quxiaoOrder's catch, and the cancel is not sent.
		String clientId = telephonyManager.getDeviceId();
		reqProtocol.setClientId(clientId);

		reqProtocol.setApiKey("1");

		reqProtocol.setReqId(UUID.randomUUID().toString());
		reqProtocol.setReqTime(new Date().getTime());

		if (dataMap != null) {
			String data = null;
			try {
				// If serialisation fails, the error is logged and data stays null, so the envelope
				// is still sent, with no payload.
				data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
			} catch (IOException e) {
				Log.e("AppOrder", "query string data encode error", e);
			}

			reqProtocol.setData(data);
		}

		return reqProtocol.toRequestMap();
	}

	private void dismissDialogMethod() {

		// The check covers a dialog that was never created or is already closed, so both buttons
		// can call this without conditions.
		if (back_Dialog != null && back_Dialog.isShowing())
			back_Dialog.dismiss();

	}

	public void update(List<Map<String, Object>> data) {
		// Replaces the list reference without copying, so later cancels and adds change the
		// caller's list.
		this.order_rList = data;

		notifyDataSetChanged();
	}

	/**
	 * Adopts the given list and then empties it, so the caller's list is cleared too.
	 */
	public void clear(List<Map<String, Object>> data) {
		order_rList = data;
		this.order_rList.clear();

		notifyDataSetChanged();
	}

	public void add(List<Map<String, Object>> data) {
		// With no list yet, the given list is adopted by reference; otherwise its items are
		// appended to the current one.
		if (this.order_rList == null) {
			this.order_rList = data;
		} else {
			this.order_rList.addAll(data);
		}

		notifyDataSetChanged();
	}

	public void update() {

		notifyDataSetChanged();
	}

	/**
	 * True once any list has been assigned, even an empty one.
	 */
	public boolean hasData() {
		return this.order_rList != null;
	}

}
