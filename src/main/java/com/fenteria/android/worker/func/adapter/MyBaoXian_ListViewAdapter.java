/*
 * Binds a list of insurance records, each a map from upper-case keys to values, into ListView rows
 * that are reused through a view holder. getView inflates or recycles a row and passes that row's
 * map to updateViewHolder. updateViewHolder fills the text fields, shows or hides up to five
 * policy-number slots, and wires two click handlers. Tapping the phone text copies that row's
 * number into the shared baoxian_bddh field before ShowAlertDialog reads it, and the dialog's dial
 * button builds its intent from the same field. update, add and clear replace or extend the
 * backing list and refresh the rows.
 */
package com.fenteria.android.worker.func.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.BaoXianShuoMing_Activity;

import java.util.List;
import java.util.Map;

public class MyBaoXian_ListViewAdapter extends BaseAdapter {

	/**
	 * Backing data, which may be null; in that case getCount reports zero rows and getItem returns
	 * null.
	 */
	private List<Map<String, Object>> app_list;

	private Context context;

	/**
	 * The most recently created call dialog, kept so that the cancel and dial buttons can dismiss
	 * it.
	 */
	private Dialog callphone_Dialog;

	/**
	 * This field and the two below it point into the dialog layout and are reassigned every time
	 * ShowAlertDialog runs.
	 */
	private TextView umeng_update_content;

	private TextView lxkf_qx;

	private TextView lxkf_bd;

	/**
	 * Phone number shown and dialed by the dialog. Every bind of a row writes it, so between binds
	 * and taps it holds whichever row was bound last.
	 */
	private String baoxian_bddh;

	/**
	 * Only a reference to the caller's list is stored, so add and clear later act on that same
	 * list object.
	 */
	public MyBaoXian_ListViewAdapter(Context context,
			List<Map<String, Object>> order_rList) {
		this.app_list = order_rList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return app_list == null ? 0 : app_list.size();
	}

	@Override
	public Object getItem(final int position) {
		return app_list == null ? null : app_list.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// The id is the map's hash code, so two equal maps at different positions get the same id.
		// An empty or null list yields 0.
		return app_list == null || app_list.isEmpty() ? 0 : app_list.get(
				position).hashCode();
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		My_BaoXian_Appoint_Holder viewHolder = null;
		// A row is inflated only when no recycled view is offered. The holder caches every child
		// lookup and is stored as the row's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mybaoxian_appointment_item, null);
			viewHolder = new My_BaoXian_Appoint_Holder();
			viewHolder.mybaoxian_my_appointment_tbr = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_tbr);
			viewHolder.mybaoxian_my_appointment_bxname = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxname);
			viewHolder.mybaoxian_my_appointment_bxgongsi = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxgongsi);
			viewHolder.mybaoxian_my_appointment_bxfeiyong = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxfeiyong);
			viewHolder.mybaoxian_my_appointment_bxqixian = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxqixian);
			viewHolder.mybaoxian_my_appointment_bxshengxiaotime = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxshengxiaotime);
			viewHolder.baoxian_shuoimg = (ImageView) convertView
					.findViewById(R.id.baoxian_shuoimg);
			viewHolder.mybaoxian_my_appointment_bdh = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxqixianhao);
			viewHolder.mybaoxian_my_appointment_bdh2 = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxqixianhao2);
			viewHolder.mybaoxian_my_appointment_bdh3 = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxqixianhao3);
			viewHolder.mybaoxian_my_appointment_bdh4 = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxqixianhao4);
			viewHolder.mybaoxian_my_appointment_bdh5 = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxqixianhao5);
			viewHolder.layout_bxbd1 = (LinearLayout) convertView
					.findViewById(R.id.layout_bxbd1);
			viewHolder.layout_bxbd2 = (LinearLayout) convertView
					.findViewById(R.id.layout_bxbd2);
			viewHolder.layout_bxbd3 = (LinearLayout) convertView
					.findViewById(R.id.layout_bxbd3);
			viewHolder.layout_bxbd4 = (LinearLayout) convertView
					.findViewById(R.id.layout_bxbd4);
			viewHolder.layout_bxbd5 = (LinearLayout) convertView
					.findViewById(R.id.layout_bxbd5);
			viewHolder.bdh_xian1 = convertView.findViewById(R.id.bdh_xian1);
			viewHolder.bdh_xian2 = convertView.findViewById(R.id.bdh_xian2);
			viewHolder.bdh_xian3 = convertView.findViewById(R.id.bdh_xian3);
			viewHolder.bdh_xian4 = convertView.findViewById(R.id.bdh_xian4);
			viewHolder.bdh_xian5 = convertView.findViewById(R.id.bdh_xian5);
			viewHolder.mybaoxian_my_appointment_bddizhi = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxqixiandizhi);
			// Lets the user select and copy the address text.
			viewHolder.mybaoxian_my_appointment_bddizhi.setTextIsSelectable(true);
			viewHolder.mybaoxian_my_appointment_bddianhua = (TextView) convertView
					.findViewById(R.id.mybaoxian_my_appointment_bxqixiandianhua);
			// Underlines the phone text, which becomes tappable once a number is bound.
			viewHolder.mybaoxian_my_appointment_bddianhua.getPaint()
					.setFlags(Paint.UNDERLINE_TEXT_FLAG);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (My_BaoXian_Appoint_Holder) convertView.getTag();
		}
		// Unchecked cast; every element of the list is expected to be a Map<String, Object>.
		final Map<String, Object> data = (Map<String, Object>) getItem(position);
		updateViewHolder(viewHolder, data);
		return convertView;
	}

	@SuppressLint("NewApi")
	private void updateViewHolder(My_BaoXian_Appoint_Holder viewHolder,
			final Map<String, Object> data) {

		// Each text field is set only for a non-null value. For a null value the view keeps its
		// current text, so a recycled row shows what it held before.
		String name = (String) data.get("XINGMING");
		if (name != null) {
			viewHolder.mybaoxian_my_appointment_tbr.setText(name);
		}
		String baoxian_name = (String) data.get("BAOXIANMINGCHENG");
		if (baoxian_name != null) {
			viewHolder.mybaoxian_my_appointment_bxname.setText(baoxian_name);
		}
		String baoxian_gongsi = (String) data.get("BAOXIANGONGSI");
		if (baoxian_gongsi != null) {
			viewHolder.mybaoxian_my_appointment_bxgongsi
					.setText(baoxian_gongsi);
		}
		// Numbers arrive as Double, and the cast to int truncates toward zero; for example, 1999.9
		// is shown as 1999 followed by the suffix.
		Double baoxian_feiyong = (Double) data.get("BAOXIANJINE");
		if (baoxian_feiyong != null) {
			int intfeiyong = (int) baoxian_feiyong.doubleValue();
			viewHolder.mybaoxian_my_appointment_bxfeiyong
					.setText(intfeiyong + "元");
		}
		// Same truncation: 2.0 becomes 2, shown with the suffix.
		Double baoxian_qixian = (Double) data.get("BAOXIANQIXIAN");
		if (baoxian_qixian != null) {
			int intqixian = (int) baoxian_qixian.doubleValue();
			viewHolder.mybaoxian_my_appointment_bxqixian
					.setText(intqixian + "年");
		}
		String baoxian_time = (String) data.get("SHIJIAN");
		if (baoxian_time != null) {
			if (baoxian_time != null) {
				// The split keeps only the text before the first character matched by the class.
				// For example, "A B" keeps "A", and a string with no match is kept whole.
				baoxian_time = baoxian_time.split("[  ]")[0];
			} else {
				baoxian_time = "";
			}
			viewHolder.mybaoxian_my_appointment_bxshengxiaotime
					.setText(baoxian_time);
		}
		// All five policy-number slots follow one rule. A non-null value shows the slot's layout
		// and its divider view and sets the text; null hides both with GONE, so the slot takes no
		// space. Both branches set visibility, so a recycled row cannot keep a slot visible from
		// an earlier record.
		String baoxian_bdh = (String) data.get("BAODANHAO1");
		if (baoxian_bdh != null) {
			System.out.println("BAODANHAO1不等于空，可见========>");
			viewHolder.layout_bxbd1.setVisibility(View.VISIBLE);
			viewHolder.bdh_xian1.setVisibility(View.VISIBLE);
			viewHolder.mybaoxian_my_appointment_bdh.setText(baoxian_bdh);
		} else {
			System.out.println("BAODANHAO1等于空，不可见========>");
			viewHolder.layout_bxbd1.setVisibility(View.GONE);
			viewHolder.bdh_xian1.setVisibility(View.GONE);
		}
		String baoxian_bdh2 = (String) data.get("BAODANHAO2");
		if (baoxian_bdh2 != null) {
			System.out.println("BAODANHAO2不等于空，可见========>");
			viewHolder.layout_bxbd2.setVisibility(View.VISIBLE);
			viewHolder.bdh_xian2.setVisibility(View.VISIBLE);
			viewHolder.mybaoxian_my_appointment_bdh2.setText(baoxian_bdh2);
		} else {
			System.out.println("BAODANHAO2等于空，不可见========>");
			viewHolder.layout_bxbd2.setVisibility(View.GONE);
			viewHolder.bdh_xian2.setVisibility(View.GONE);
		}
		String baoxian_bdh3 = (String) data.get("BAODANHAO3");
		if (baoxian_bdh3 != null) {
			System.out.println("BAODANHAO3不等于空，可见========>");
			viewHolder.layout_bxbd3.setVisibility(View.VISIBLE);
			viewHolder.bdh_xian3.setVisibility(View.VISIBLE);
			viewHolder.mybaoxian_my_appointment_bdh3.setText(baoxian_bdh3);
		} else {
			System.out.println("BAODANHAO3等于空，不可见========>");
			viewHolder.layout_bxbd3.setVisibility(View.GONE);
			viewHolder.bdh_xian3.setVisibility(View.GONE);
		}
		String baoxian_bdh4 = (String) data.get("BAODANHAO4");
		if (baoxian_bdh4 != null) {
			System.out.println("BAODANHAO4不等于空，可见========>");
			viewHolder.layout_bxbd4.setVisibility(View.VISIBLE);
			viewHolder.bdh_xian4.setVisibility(View.VISIBLE);
			viewHolder.mybaoxian_my_appointment_bdh4.setText(baoxian_bdh4);
		} else {
			System.out.println("BAODANHAO4等于空，不可见========>");
			viewHolder.layout_bxbd4.setVisibility(View.GONE);
			viewHolder.bdh_xian4.setVisibility(View.GONE);
		}
		String baoxian_bdh5 = (String) data.get("BAODANHAO5");
		if (baoxian_bdh5 != null) {
			System.out.println("BAODANHAO5不等于空，可见========>");
			viewHolder.layout_bxbd5.setVisibility(View.VISIBLE);
			viewHolder.bdh_xian5.setVisibility(View.VISIBLE);
			viewHolder.mybaoxian_my_appointment_bdh5.setText(baoxian_bdh5);
		} else {
			System.out.println("BAODANHAO5等于空，不可见========>");
			viewHolder.layout_bxbd5.setVisibility(View.GONE);
			viewHolder.bdh_xian5.setVisibility(View.GONE);
		}

		String baoxian_bddz = (String) data.get("DIANZHIBAODAN");
		if (baoxian_bddz != null) {
			viewHolder.mybaoxian_my_appointment_bddizhi.setText(baoxian_bddz);
		}
		// This write also sets the shared field to null when the key is missing.
		baoxian_bddh = (String) data.get("LIANXIFANGSHI");
		if (baoxian_bddh != null) {
			viewHolder.mybaoxian_my_appointment_bddianhua.setText(baoxian_bddh);
			// remember this row's number; the field holds the last bound row
			final String rowPhone = baoxian_bddh;
			// The new listener replaces the one left on a recycled row, so a tap uses the number
			// captured for the record bound now.
			viewHolder.mybaoxian_my_appointment_bddianhua
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Restores this row's number before the dialog reads it, because
							// binding other rows overwrites the field after this row was bound.
							baoxian_bddh = rowPhone;
							// 点击显示AlertDialog
							ShowAlertDialog();

						}
					});
		} else {
			// Clearing both the text and the listener stops a recycled row from showing or dialing
			// the previous record's number.
			viewHolder.mybaoxian_my_appointment_bddianhua.setText("");
			viewHolder.mybaoxian_my_appointment_bddianhua.setOnClickListener(null);
		}
		// The listener captures this record's map, so the description and name are read at tap
		// time from the record bound when the listener was set.
		viewHolder.baoxian_shuoimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("点击了说明==========》");
				String beizhu = (String) data.get("BAOXIANSHUOMING");
				System.out.println("备注======》"+beizhu);
				String name = (String) data.get("BAOXIANMINGCHENG");
				System.out.println("名称======》"+name);
				Intent bxsm_Intent = new Intent(context,
						BaoXianShuoMing_Activity.class);
				bxsm_Intent.putExtra("beizhu", beizhu);
				bxsm_Intent.putExtra("name", name);
				context.startActivity(bxsm_Intent);
			}
		});

	}

	/**
	 * Each call builds a new dialog. show() must run before setContentView so that the AlertDialog
	 * installs its own content first and the custom layout then replaces it; the findViewById
	 * calls below search that layout.
	 */
	private void ShowAlertDialog() {
		callphone_Dialog = new AlertDialog.Builder(context).create();
		callphone_Dialog.show();
		Window window = callphone_Dialog.getWindow();
		callphone_Dialog.setCanceledOnTouchOutside(true);
		window.setContentView(R.layout.more_lxkf_dialog);
		umeng_update_content = (TextView) callphone_Dialog
				.findViewById(R.id.umeng_update_content);
		// The prompt shows whatever number is in the shared field at the moment the dialog opens.
		umeng_update_content.setText("是否拨打:" + baoxian_bddh);
		lxkf_qx = (TextView) callphone_Dialog.findViewById(R.id.morelxkf_quxiao);
		lxkf_bd = (TextView) callphone_Dialog.findViewById(R.id.morelxkf_boda);
		lxkf_qx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialogMethod();
			}
		});
		lxkf_bd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 取消
				dismissDialogMethod();
				// 跳转到电话
				Intent telIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + baoxian_bddh));

				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call. The number is read from the shared field when the button is pressed.
				context.startActivity(telIntent);
			}
		});
	}

	/**
	 * dismiss Dialog
	 */
	private void dismissDialogMethod() {
		// The guard makes dismissal harmless before any dialog exists and when the dialog is
		// already closed.
		if (callphone_Dialog != null && callphone_Dialog.isShowing()) {
			callphone_Dialog.dismiss();
		}
	}

	/**
	 * Replaces the list reference and refreshes. Passing null gives zero rows.
	 */
	public void update(final List<Map<String, Object>> data) {
		this.app_list = data;
		notifyDataSetChanged();
	}

	/**
	 * Appends in place to the current list, which may be the caller's list from the constructor or
	 * from update. If there is no current list, the argument is adopted instead.
	 */
	public void add(final List<Map<String, Object>> data) {
		if (this.app_list == null) {
			this.app_list = data;
		} else {
			this.app_list.addAll(data);
		}
		notifyDataSetChanged();
	}

	/**
	 * Adopts the given list and empties it, so the caller's list is cleared too; a null argument
	 * throws NullPointerException.
	 */
	public void clear(final List<Map<String, Object>> data) {
		this.app_list = data;
		this.app_list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Refreshes the rows after the caller has changed the shared list directly.
	 */
	public void update() {
		notifyDataSetChanged();
	}

	/**
	 * True whenever a list is set, even an empty one.
	 */
	public boolean hasData() {
		return app_list != null;
	}
}
