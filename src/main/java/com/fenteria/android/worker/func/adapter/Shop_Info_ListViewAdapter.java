/*
 * Binds each Shops record to a newly inflated shop_item row that shows its name, its getDizhi
 * value and its distance, and attaches click handlers to that row. The video area opens
 * ShiPinBoFangActivity with the record's video link. Each phone-style row opens the dialer with
 * its matching number. The navigation row stores getDizhi in zhongdian and calls intentDaoHang,
 * which uses isAvilible to choose between launching an installed map app through an intent URI and
 * opening NoBaiDuDiTu_Activity with a web directions URL.
 */
package com.fenteria.android.worker.func.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.NoBaiDuDiTu_Activity;
import com.fenteria.android.worker.func.activity.ShiPinBoFangActivity;
import com.fenteria.android.worker.func.data.Shops;
import com.fenteria.android.worker.func.util.Util;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class Shop_Info_ListViewAdapter extends BaseAdapter {

	/**
	 * Every click handler reads this field by position when it is clicked, not when the row was
	 * bound, so after update or clear a handler sees the new list.
	 */
	private List<Shops> list;
	private Context context;

	public Shop_Info_ListViewAdapter(Context context, List<Shops> cityList) {
		super();
		this.context = context;
		this.list = cityList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not stay with a record once update changes the
		// list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so each call also builds a new
		// Shop_Holder and a new set of listeners.
		View view = LayoutInflater.from(context).inflate(R.layout.shop_item,
				null);
		Shop_Holder viewHolder = new Shop_Holder();
		viewHolder.shop_name = (TextView) view.findViewById(R.id.shop_name);
		viewHolder.shop_time_long = (TextView) view.findViewById(R.id.shop_time_long);
		viewHolder.shop_content = (TextView) view.findViewById(R.id.shop_content);
		viewHolder.shop_video_layout = (LinearLayout) view.findViewById(R.id.shop_video_layout);
		viewHolder.shop_layout_phone = (LinearLayout) view.findViewById(R.id.shop_layout_phone);
		
		
		viewHolder.layout_dz=(RelativeLayout) view.findViewById(R.id.layout_dianzhang);
		viewHolder.layout_kfone=(RelativeLayout) view.findViewById(R.id.layout_kfone);
		viewHolder.layout_kftwo=(RelativeLayout) view.findViewById(R.id.layout_kftwo);
		viewHolder.layout_three=(RelativeLayout) view.findViewById(R.id.layout_kfthree);
		viewHolder.shop_juli=(TextView) view.findViewById(R.id.shop_juli);

		viewHolder.shop_layout_dh = (LinearLayout) view.findViewById(R.id.shop_layout_dh);

		viewHolder.shop_video_layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// When Util.isEmpty reports an empty video link, the tap does nothing.
				if (!Util.isEmpty(list.get(position).getShijinglianjie())) {
					Intent intent = new Intent(context,
							ShiPinBoFangActivity.class);
					intent.putExtra("videourl", list.get(position)
							.getShijinglianjie());
					context.startActivity(intent);
				}

			}
		});

		viewHolder.shop_layout_dh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// zhongdian is a shared field that intentDaoHang reads as the destination, so it
				// must be assigned before that call; a null getDizhi value skips navigation
				// entirely.
				zhongdian = list.get(position).getDizhi();
				System.out.println("zhongdian====>" + zhongdian);
				System.out.println("导航==========》");
				if (zhongdian != null) {
					intentDaoHang();
				}
			}
		});

		viewHolder.shop_layout_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String phone = list.get(position).getDianhua();
				// ACTION_DIAL only fills in the dialer and places no call; a null number is
				// concatenated as the text "null".
				Intent telIntent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				context.startActivity(telIntent);
			}
		});
		// The dz, kfone, kftwo and kfthree rows repeat the dial pattern, each reading its own
		// getter at click time.
		viewHolder.layout_dz.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String dz = list.get(position).getDz();
				Intent telIntent = new Intent(
						Intent.ACTION_DIAL, Uri.parse("tel:"+dz));
				context.startActivity(telIntent);
			}
		});
		
		
		viewHolder.layout_kfone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String kfone = list.get(position).getKfone();
				Intent telIntent = new Intent(
						Intent.ACTION_DIAL, Uri.parse("tel:"+kfone));
				context.startActivity(telIntent);
			}
		});
		
		viewHolder.layout_kftwo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String kftwo = list.get(position).getKftwo();
				Intent telIntent = new Intent(
						Intent.ACTION_DIAL, Uri.parse("tel:"+kftwo));
				context.startActivity(telIntent);
			}
		});
		
		viewHolder.layout_three.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String kfthree = list.get(position).getKfthree();
				Intent telIntent = new Intent(
						Intent.ACTION_DIAL, Uri.parse("tel:"+kfthree));
				context.startActivity(telIntent);
			}
		});

		view.setTag(viewHolder);

		viewHolder.shop_name.setText(list.get(position).getShop());
		viewHolder.shop_content.setText(list.get(position).getDizhi());
		
		// Each bind overwrites these shared fields, so they hold the values of whichever row was
		// bound last.
		phone = list.get(position).getDianhua();
		dz = list.get(position).getDz();
		kfone = list.get(position).getKfone();
		kftwo = list.get(position).getKftwo();
		kfthree= list.get(position).getKfthree();
		url = list.get(position).getShijinglianjie();
		juli=list.get(position).getJuli();
		System.out.println("juli======shop_Info_ListViewAdapter=========>"+juli);
		viewHolder.shop_juli.setText(list.get(position).getJuli());

		return view;
	}
	/**
	 * Keeps the caller's list reference without copying it, so later changes the caller makes to
	 * data appear on the next refresh.
	 */
	public void update(List<Shops> data) {
		this.list = data;
		notifyDataSetChanged();
	}

	/**
	 * Adopts the given list and then empties it, so the caller's list object ends up empty too; a
	 * null argument throws at clear().
	 */
	public void clear(List<Shops> data) {
		this.list = data;

		list.clear();
		notifyDataSetChanged();
	}

	private String dz;
	private String phone;
	private String kfone;
	private String kftwo;
	private String kfthree;
	private String url;
	private String zhongdian;
	private String juli;
	/**
	 * 进入百度地图 进行导航
	 */
	private void intentDaoHang() {
		// The check scans installed packages; the installed case builds an intent URI, and the
		// other case builds a web URL passed under the "url" extra.
		boolean exsId = isAvilible(context, "com.baidu.BaiduMap");
		if (exsId) {
			try {
				// Intent.getIntent parses the intent: URI, including its #Intent;...;end suffix,
				// into an Intent carrying the scheme and target package; zhongdian is inserted
				// as-is, with no encoding.
				Intent intent = Intent
						.getIntent("intent://map/direction?" + "origin=" + ""
								+ "&destination=" + zhongdian + "" + "&mode="
								+ "driving" + "&&" + "src="
								+ "yourCompanyName|yourAppName"
								+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
				context.startActivity(intent); // 启动调用
			} catch (URISyntaxException e) {

				// A URI that fails to parse is only logged, and no activity is started.
				Log.e("intent", e.getMessage());
			}
		} else {
			// 手机没有百度地图客户端时 打开网页版地图
			String url = "http://api.map.baidu.com/direction?" + "origin="
					+ "" + "&destination=" + zhongdian + "" + "&mode="
					+ "driving" + "&&" + "output=html";

			Intent intent = new Intent();
			intent.setClass(context, NoBaiDuDiTu_Activity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}

	/**
	 * 判断手机上是否安装了指定包名软件
	 */
	private boolean isAvilible(Context context, String packageName) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Flag 0 requests basic package info; every name is copied into a list and then searched,
		// so the cost grows with the number of installed packages.
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> packageNames = new ArrayList<String>();// 用于存储所有已安装程序的包名
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (packageInfos != null) {
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}
	
}
