/*
 * Lets the user pick a city from a grid built from InnerData.CITY_LIST and returns it to the
 * caller in the result_city extra with result code 1. The title-bar back layout and the system
 * back key both return the incoming dq_city unchanged, so the caller always receives a city.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Home_City_GridView_Adapter;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.data.InnerData;

import java.util.ArrayList;

/** 门店地图选择城市，选中的城市以result_city返回 */
public class Map_XuanZeCity_Activity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private String dq_city;// 当前城市
	private ArrayList<QueryCondition.Item> city_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_xuanzecity);
		dq_city = getIntent().getStringExtra("dq_city");
		((TextView) findViewById(R.id.title_text)).setText("选择城市");
		((TextView) findViewById(R.id.tv_city)).setText(dq_city);
		findViewById(R.id.all_tab_title_back_layout).setOnClickListener(this);
		// Positions in the grid adapter and in onItemClick both index this same copied list.
		city_list = new ArrayList<QueryCondition.Item>(InnerData.CITY_LIST);
		GridView selector_city_gridview = (GridView) findViewById(R.id.selector_city_gridview);
		selector_city_gridview.setAdapter(new Home_City_GridView_Adapter(this, city_list));
		selector_city_gridview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The GridView has no header, so position indexes city_list directly.
		backWithCity(city_list.get(position).getValue());
	}

	@Override
	public void onClick(View v) {
		backWithCity(dq_city);
	}

	@Override
	public void onBackPressed() {
		backWithCity(dq_city);
	}

	// 调用方总是读取result_city，返回键也要带回当前城市
	private void backWithCity(String city) {
		Intent intent = new Intent();
		intent.putExtra("result_city", city);
		// The result code is 1, not RESULT_OK, so callers must test for 1 to accept the city.
		setResult(1, intent);
		finish();
	}
}
