/*
 * Shows three image entries, each opening QiangHongBao_H5_Activity with its own coupon page
 * address in the "url" extra. The title back area closes the screen. The left title, labeled as an
 * explanation, opens YouHuQuan_YueEShuoMing2_Activity.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;

public class QiangHongBao_Activity extends Activity implements View.OnClickListener{

private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private TextView title_left;
	private ImageView img_one,img_two,img_three;
	/**
	 * Three pages with the same path that differ only in the id query value, one per image in the
	 * layout.
	 */
	private String urlone = "http://m.app-backend.example/coupons.html?id=159";
	private String urltwo = "http://m.app-backend.example/coupons.html?id=160";
	private String urlthree = "http://m.app-backend.example/coupons.html?id=161";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qianghongbao_activity);
		initUi();
	}

	private void initUi() {
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.qianghongbao_title));
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setText("说明");
		title_left.setVisibility(View.VISIBLE);
		img_one = (ImageView)findViewById(R.id.img_one);
		img_two = (ImageView)findViewById(R.id.img_two);
		img_three = (ImageView)findViewById(R.id.img_three);

		img_one.setOnClickListener(this);
		img_two.setOnClickListener(this);
		img_three.setOnClickListener(this);

		all_tab_title_back_layout.setOnClickListener(this);
		title_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; every view registered in initUi has a case here,
		// and each image case only differs in which address it passes.
		Intent oneIntent,twoIntent,threeIntent,sm_Intent;
		switch (v.getId()) {
			case R.id.img_one:
				oneIntent = new Intent(this,QiangHongBao_H5_Activity.class);
				oneIntent.putExtra("url", urlone);
				startActivity(oneIntent);
				break;
			case R.id.img_two:
				twoIntent = new Intent(this, QiangHongBao_H5_Activity.class);
				twoIntent.putExtra("url", urltwo);
				startActivity(twoIntent);
				break;
			case R.id.img_three:
				threeIntent = new Intent(this, QiangHongBao_H5_Activity.class);
				threeIntent.putExtra("url", urlthree);
				startActivity(threeIntent);
				break;
			case R.id.all_tab_title_back_layout:
					// Finishing this activity returns to the previous screen; nothing is passed
					// back to it.
					finish();
				break;

			case R.id.title_left:
				sm_Intent = new Intent(this,YouHuQuan_YueEShuoMing2_Activity.class);
				startActivity(sm_Intent);
				break;

			default:
				break;
		}
	}
}
