/*
 * Feeds an Android list with contract rows, each a map of field names to values, and links each
 * row's two tappable views to other screens. getView inflates mydata_compact_item for fresh views
 * and caches eight widgets in a My_Data_Compact_Holder tag. updateViewHolder fills them and
 * installs new click listeners that capture that row's map. The pay button uses the row's
 * evaluation flag to open SaoMiaoZhiFuActivity or a dialog leading to Compact_PingJiaay_Activity,
 * and the evaluate link opens Compact_PingJiaay_Activity directly. The dialog, its views and iId
 * are fields shared by all rows, so each tap overwrites them.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.Compact_PingJiaay_Activity;
import com.fenteria.android.worker.func.activity.SaoMiaoZhiFuActivity;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class MyData_Compact_ListViewAdapter extends BaseAdapter {
	/** 所属界面 **/
	private Activity myDataCompactActivity;
	/** 保姆合同列表 **/
	private List<Map<String, Object>> compact_list;
	/** 匹配保姆合同的id **/
	private int iId;
	/** 评价提示Dialog **/
	private Dialog callphone_Dialog;
	/** 匹配文案描述 **/
	private TextView pj_miaoshu;
	/** 匹配取消按钮 **/
	private TextView btn_qx;
	/** 匹配确定按钮 **/
	private TextView btn_qd;
	/** 是否已经评价标记 **/
	private int intshifoupingjiaflag;

	/**
	 * The Activity serves as the inflater context, the resource source and the launcher for every
	 * screen opened from a row.
	 */
	public MyData_Compact_ListViewAdapter(Activity myDataCompactActivity, List<Map<String, Object>> order_rList) {
		this.compact_list = order_rList;
		this.myDataCompactActivity = myDataCompactActivity;
	}

	@Override
	public int getCount() {
		return compact_list == null ? 0 : compact_list.size();
	}

	@Override
	public Object getItem(int position) {
		return compact_list == null ? null : compact_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row map's hashCode as the ID, so rows with equal contents share an ID; a null
		// or empty list yields 0.
		return compact_list == null || compact_list.isEmpty() ? 0 : compact_list.get(position).hashCode();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view already holds its holder as the tag, so the eight findViewById lookups
		// run only once per inflated view.
		if (convertView == null) {
			// 添加自定义的View视图
			convertView = LayoutInflater.from(myDataCompactActivity).inflate(R.layout.mydata_compact_item, null);
			My_Data_Compact_Holder viewHolder = new My_Data_Compact_Holder();

			// 匹配合同编码
			viewHolder.compact_code = (TextView) convertView.findViewById(R.id.code_text);
			// 匹配合同状态/评价查看
			viewHolder.compact_state = (TextView) convertView.findViewById(R.id.my_compacet_state);
			// 匹配合同评价
			viewHolder.compact_pjay = (TextView) convertView.findViewById(R.id.compact_pjay);
			// 匹配合同姓名
			viewHolder.compact_name = (TextView) convertView.findViewById(R.id.mydata_my_compact_name);
			// 匹配合同数目
			viewHolder.compact_acount = (TextView) convertView.findViewById(R.id.mydata_my_compact_acount);
			// 匹配服务时间
			viewHolder.compact_time = (TextView) convertView.findViewById(R.id.mydata_my_compact_time);
			// 匹配合同签约时间
			viewHolder.compact_compact_time = (TextView) convertView.findViewById(R.id.mydata_my_compact_cpmpact_time);
			// 匹配合同状态图片
			viewHolder.compact_state_img = (ImageView) convertView.findViewById(R.id.qianyue_state_img);

			// 做出Item匹配数据的View视图标识
			convertView.setTag(viewHolder);
		}

		final Map<String, Object> data = (Map<String, Object>) getItem(position);
		updateViewHolder((My_Data_Compact_Holder) convertView.getTag(), data);
		return convertView;
	}

	/**
	 * @param viewHolder
	 *            View视图标识
	 * @param data
	 *            下拉列表的单条Item的数据
	 */
	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	private void updateViewHolder(final My_Data_Compact_Holder viewHolder, final Map<String, Object> data) {
		// ID must be a non-null Double, or unboxing throws; truncation turns 812.0 into "812". The
		// same value is written to iId.
		Double id = (Double) data.get("ID");
		iId = (int) (double) id;
		viewHolder.compact_code.setText(iId + "");

		// 获取合同状态
		String zhuangtai = (String) data.get("ZHUANGTAI");
		// ZHUANGTAI is not null-checked, so every row must carry it. The first two states show the
		// evaluate link and the third hides it, each with its own icon. Any other value leaves the
		// link visibility and icon from the view's previous row.
		if (zhuangtai.equals("已签约")) {
			viewHolder.compact_pjay.setVisibility(View.VISIBLE);
			viewHolder.compact_state_img
			.setImageDrawable(myDataCompactActivity.getResources().getDrawable(R.drawable.ht_qianyue));
		} else if (zhuangtai.equals("已中止")) {
			viewHolder.compact_pjay.setVisibility(View.VISIBLE);
			viewHolder.compact_state_img
			.setImageDrawable(myDataCompactActivity.getResources().getDrawable(R.drawable.ht_zhongzhi));
		} else if (zhuangtai.equals("已结束")) {
			viewHolder.compact_pjay.setVisibility(View.GONE);
			viewHolder.compact_state_img
			.setImageDrawable(myDataCompactActivity.getResources().getDrawable(R.drawable.ht_jiesu));
		}
		// The first value shows the pay button and the second hides it; null or any other value
		// leaves the visibility from the recycled row.
		String shifoukezhifu = (String) data.get("SHIFOUKEZHIFU");
		System.out.println("shifoukezhifu============>" + shifoukezhifu);
		if ((shifoukezhifu != null) && (shifoukezhifu.equals("是"))) {
			viewHolder.compact_state.setVisibility(View.VISIBLE);
		} else if ((shifoukezhifu != null) && (shifoukezhifu.equals("否"))) {
			viewHolder.compact_state.setVisibility(View.GONE);
		}

		// 合同订单的条目中的支付按钮点击事件
		viewHolder.compact_state.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				System.out.println("onclick==========>");
				// 获取保姆合同的评价标识（0：支付---1：评价）
				Double doubelshifoupingjiaflag = (Double) data.get("PINGJIAZHUANGTAI");
				intshifoupingjiaflag = (int) (double) doubelshifoupingjiaflag;
				String strshifoupingjiaflag = String.valueOf(intshifoupingjiaflag);
				System.out.println("mydatacompact_listview_adapter==是否已经评价标记==>" + strshifoupingjiaflag);

				String miaoshu = (String) data.get("MIAOSHU");
				System.out.println("miaoshu=======文案提示========>" + miaoshu);

				// 判断合同是否可以支付
				if (strshifoupingjiaflag.equals("0")) {
					System.out.println("是否评价标记为0====正常支付==》");
					// The payment screen gets BAOMU_ID under the key "dizhis", the truncated wage
					// under "gongzi", the contract ID under "htiId" and MINGCHENG under "type".
					Intent htIntent = new Intent(myDataCompactActivity, SaoMiaoZhiFuActivity.class);

					// 获取合同ID
					Double htid = (Double) data.get("ID");
					int htiId = (int) (double) htid;
					String htids = String.valueOf(htiId);
					System.out.println("合同ID=========>" + htids);

					// 获取保姆ID
					Double id = (Double) data.get("BAOMU_ID");
					iId = (int) (double) id;
					String ids = String.valueOf(iId);
					System.out.println("mydatacompact_listview_adapter==保姆ID==>" + ids);

					// 获取保姆合同工资
					Double gz = (Double) data.get("GONGZI");
					// GONGZI must be a non-null Double; truncation turns 4500.0 into "4500".
					int igz = (int) (double) gz;
					String igzs = String.valueOf(igz);
					System.out.println("mydatacompact_listview_adapter==保姆工资==>" + igzs);

					// 点击跳转标识
					String type = (String) data.get("MINGCHENG");
					System.out.println("点击了item====获取类型==type==>" + type);

					htIntent.putExtra("dizhis", ids);
					htIntent.putExtra("gongzi", igzs);
					htIntent.putExtra("htiId", htids);
					htIntent.putExtra("type", type);

					myDataCompactActivity.startActivity(htIntent);

				} else if (strshifoupingjiaflag.equals("1")) {
					System.out.println("是否评价标记为1====先评价==》");
					// 实例化弹出式Dialog
					callphone_Dialog = new AlertDialog.Builder(myDataCompactActivity).create();
					callphone_Dialog.show();
					Window window = callphone_Dialog.getWindow();
					// Touches outside do not close the dialog; only its two buttons do.
					callphone_Dialog.setCanceledOnTouchOutside(false);
					window.setContentView(R.layout.benyue_pingjiaayi_dialog);

					// 匹配取消按钮
					btn_qx = (TextView) callphone_Dialog.findViewById(R.id.pj_tv_qx);
					pj_miaoshu = (TextView) callphone_Dialog.findViewById(R.id.tv_pj_miaoshu);
					// 根据数据设置文案描述
					pj_miaoshu.setText(miaoshu);

					// 设置取消按钮监听
					btn_qx.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dismissDialogMethod();
						}
					});

					// 匹配确定按钮
					btn_qd = (TextView) callphone_Dialog.findViewById(R.id.pj_tv_qd);
					// 添加Dialog的确定按钮监听
					btn_qd.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The dialog is closed before the evaluation screen starts, so it is
							// not left showing behind it.
							dismissDialogMethod();

							// 先评价跳转到评价界面
							Intent pjIntent = new Intent(myDataCompactActivity, Compact_PingJiaay_Activity.class);

							// 获取合同ID
							Double htid = (Double) data.get("ID");
							int htiId = (int) (double) htid;
							String htids = String.valueOf(htiId);
							System.out.println("合同ID======Dialog===>" + htids);

							// 获取保姆ID
							Double id = (Double) data.get("BAOMU_ID");
							iId = (int) (double) id;
							String ids = String.valueOf(iId);
							System.out.println("mydatacompact_listview_adapter====Dialog=保姆ID==>" + ids);

							// 获取保姆姓名
							String name = (String) data.get("XINGMING");
							System.out.println("姓名====Dialog===》" + name);
							// 获取保姆城市
							String city = (String) data.get("CHENGSHI");
							System.out.println("城市===Dialog===》" + city);

							// 获取保姆电话
							String phone = null;
							// SHOUJIHAO may arrive as text or as a number. The "0" pattern prints
							// a Double with no decimals or exponent, so 12345.0 becomes "12345".
							// Any other type leaves phone null.
							if (data.get("SHOUJIHAO") instanceof String) {
								phone = (String) data.get("SHOUJIHAO");
							} else if (data.get("SHOUJIHAO") instanceof Double) {
								phone = new DecimalFormat("0").format(data.get("SHOUJIHAO"));
							}
							System.out.println("手机号======》" + phone);
							// 获取保姆头像
							String handurl = (String) data.get("IMGURL");
							System.out.println("阿姨头像URL=======》" + handurl);

							// 获取保姆合同工资
							Double gz = (Double) data.get("GONGZI");
							int igz = (int) (double) gz;
							String igzs = String.valueOf(igz);
							System.out.println("mydatacompact_listview_adapter==保姆工资==>" + igzs);

							// 点击跳转标识
							String type = (String) data.get("MINGCHENG");
							System.out.println("点击了item====获取类型==type==>" + type);

							// 添加姓名，ID，城市，头像URL
							pjIntent.putExtra("name", name);
							pjIntent.putExtra("id", ids);
							pjIntent.putExtra("htiId", htids);
							pjIntent.putExtra("handurl", handurl);
							pjIntent.putExtra("city", city);
							pjIntent.putExtra("phone", phone);

							// 返回标识
							pjIntent.putExtra("myDataCompactActivityadapter", "myDataCompactActivityadapter");

							pjIntent.putExtra("gongzi", igzs);
							pjIntent.putExtra("type", type);

							myDataCompactActivity.startActivity(pjIntent);
						}
					});
				}

			}
		});

		// 列表中的评价点击事件
		viewHolder.compact_pjay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the evaluation screen with the same contract, nanny, name, city, phone,
				// photo and type extras as the dialog path, but without the wage or the return
				// marker.
				Intent htIntent = new Intent(myDataCompactActivity, Compact_PingJiaay_Activity.class);

				// 获取合同ID
				Double htid = (Double) data.get("ID");
				int htiId = (int) (double) htid;
				String htids = String.valueOf(htiId);
				System.out.println("合同ID=========>" + htids);

				// 获取保姆ID
				Double id = (Double) data.get("BAOMU_ID");
				iId = (int) (double) id;
				String ids = String.valueOf(iId);
				System.out.println("mydatacompact_listview_adapter==保姆ID==>" + ids);

				// 获取保姆姓名
				String name = (String) data.get("XINGMING");
				System.out.println("姓名=======》" + name);
				// 获取保姆城市
				String city = (String) data.get("CHENGSHI");
				System.out.println("城市======》" + city);

				// 获取保姆电话
				String phone = null;
				if (data.get("SHOUJIHAO") instanceof String) {
					phone = (String) data.get("SHOUJIHAO");
				} else if (data.get("SHOUJIHAO") instanceof Double) {
					phone = new DecimalFormat("0").format(data.get("SHOUJIHAO"));
				}
				System.out.println("手机号======》" + phone);
				// 获取保姆头像
				String handurl = (String) data.get("IMGURL");
				System.out.println("阿姨头像URL=======》" + handurl);

				// 点击跳转标识
				String type = (String) data.get("MINGCHENG");
				System.out.println("点击了item====获取类型==type==>" + type);

				// 添加姓名，ID，城市，头像URL
				htIntent.putExtra("name", name);
				htIntent.putExtra("id", ids);
				htIntent.putExtra("htiId", htids);
				htIntent.putExtra("handurl", handurl);
				htIntent.putExtra("city", city);
				htIntent.putExtra("phone", phone);
				htIntent.putExtra("type", type);

				myDataCompactActivity.startActivity(htIntent);
			}
		});

		// 获取保姆姓名
		String xingming = (String) data.get("XINGMING");
		viewHolder.compact_name.setText(xingming);
		// 获取保姆工资
		Double gongzi = (Double) data.get("GONGZI");
		// GONGZI must be a non-null Double; 4500.0 is shown as "4500元".
		int igongzi = (int) (double) gongzi;
		viewHolder.compact_acount.setText(igongzi + "元");

		// 获取保姆开始时间
		String kaishishijian = (String) data.get("KAISHISHIJIAN");
		if (kaishishijian != null) {
			// Keeps only the text before the first space after trimming, so "A B" gives "A"; a
			// null value stays null.
			kaishishijian = kaishishijian.trim().split(" ")[0];
			Log.e("kaishishijian===============>", kaishishijian.toString());
		}
		// 获取保姆结束时间
		String jieshushijian = (String) data.get("JIESHUSHIJIAN");
		if (jieshushijian != null) {

			jieshushijian = jieshushijian.trim().split(" ")[0];

		}
		// String concatenation prints a missing start or end as "null" on either side of the "~".
		viewHolder.compact_time.setText(kaishishijian + "~" + jieshushijian);

		// 获取保姆签约时间
		String qianyueshijian = (String) data.get("QIANYUESHIJIAN");
		viewHolder.compact_compact_time.setText(qianyueshijian);
	}

	// 自定义Dialog的方法
	private void ShowAlertDialog() {

	}

	// DIalog框消失的的方法
	private void dismissDialogMethod() {
		// Guards against closing a dialog that was never created or is already closed.
		if (callphone_Dialog != null && callphone_Dialog.isShowing()) {
			callphone_Dialog.dismiss();
		}
	}

	/**
	 * Replaces the list by reference and redraws; a null list shows no rows.
	 */
	public void update(List<Map<String, Object>> data) {
		this.compact_list = data;
		notifyDataSetChanged();
	}

	/**
	 * With no list yet, the given list is adopted as is; otherwise its rows are appended to the
	 * current list object.
	 */
	public void add(List<Map<String, Object>> data) {
		if (this.compact_list == null) {
			this.compact_list = data;
		} else {
			this.compact_list.addAll(data);
		}

		notifyDataSetChanged();
	}

	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * Adopts the given list and empties it, so the caller's own list is cleared too; a null
	 * argument throws.
	 */
	public void clear(List<Map<String, Object>> data) {
		this.compact_list = data;
		this.compact_list.clear();
		notifyDataSetChanged();
	}

	/**
	 * True for any non-null list, even an empty one.
	 */
	public boolean hasData() {
		return this.compact_list != null;
	}
}
