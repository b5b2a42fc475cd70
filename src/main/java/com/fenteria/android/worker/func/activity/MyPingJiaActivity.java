/*
 * Two-tab evaluations screen where a RadioGroup and a ViewPager of two fragments stay in step
 * while a cursor image slides under the selected tab. Checking a button moves the pager to that
 * button's child index. Selecting a page checks the matching button and animates the cursor from
 * the previous index's x position to the new one. onCreate must measure the screen width before
 * InitImageView, which uses it to size and center the cursor.
 */
package com.fenteria.android.worker.func.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.MyPingJiaAdapter;
import com.fenteria.android.worker.func.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyPingJiaActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text,title_left;
	private ImageView cursor;
	/**
	 * Left gap that centers the cursor bitmap within one tab; bmpW is that bitmap's width.
	 */
	private int offset = 0;
	private int bmpW;
	/**
	 * Page the cursor was last moved to; it is the start point of the next animation.
	 */
	private int currIndex = 0;
	private ViewPager viewPager;
	private RadioGroup group;
	private MyPingJiaAdapter mypingjia_adapter;
	private List<Fragment> fragments;
	int width;
	int height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mypingjia);
		all_tab_title_back_layout = (RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText(getString(R.string.wodepingjiatitle));
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setText("写评价");
		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		viewPager = (ViewPager)findViewById(R.id.pj_viewpager);
		group = (RadioGroup)findViewById(R.id.pj_rgp);
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		Display display =wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
	    // Must be set before InitImageView, which divides it by 2 to get the cursor width.
	    width = dm.widthPixels;
	    System.out.println("屏幕宽度===》"+width);
		InitImageView();
		initList();
		initView();
		
	}
	
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
		// The cursor view is half the screen wide, the width of one tab.
		lp.width = width / 2 ;
		cursor.setLayoutParams(lp);
	    bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.a)
                .getWidth();
	    DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Example: a 1080 px screen and a 200 px bitmap give offset (540 - 200) / 2 = 170, which
        // centers the bitmap in the left half.
        offset = (screenW / 2 - bmpW)/2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
	}
	
	public void  initList(){
		fragments = new ArrayList<Fragment>();
		fragments.add(new PingJiaKeFuActivity());
		fragments.add(new PingJiaayiActivity());
	}
	
	
	public void initView(){
		((RadioButton)group.getChildAt(0)).setChecked(true);
		group.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
		// Fragment order (index 0, then 1) has to match the order of the radio buttons.
		mypingjia_adapter = new MyPingJiaAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(mypingjia_adapter);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps checkedId to its child index, which is taken as the pager page.
		for(int i=0;i<group.getChildCount();i++){
			if(group.getChildAt(i).getId()==checkedId){
				viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int positon) {
		((RadioButton)group.getChildAt(positon)).setChecked(true);
		Animation animation = null;
		// one is the distance between tab starts: with offset 170 and bmpW 200 it is 540, half the
		// screen; two is 1080.
		int one = offset * 2 + bmpW;
        int two = one * 2;
        switch (positon) {
        case 0:
            if (currIndex == 1) {
                animation = new TranslateAnimation(one, 0, 0, 0);
            } else if (currIndex == 2) {
                animation = new TranslateAnimation(two, 0, 0, 0);
            }
            break;
        case 1:
            if (currIndex == 0) {
                animation = new TranslateAnimation(offset, one, 0, 0);
            } else if (currIndex == 2) {
                animation = new TranslateAnimation(two, one, 0, 0);
            }
            break;
        case 2:
            if (currIndex == 0) {
                animation = new TranslateAnimation(offset, two, 0, 0);
            } else if (currIndex == 1) {
                animation = new TranslateAnimation(one, two, 0, 0);
            }
            break;

        }
        // Updated before the animation starts, so the next selection animates from this page.
        currIndex = positon;
        // fillAfter keeps the cursor drawn at the end point after the 300 ms move, since a
        // TranslateAnimation does not move the view itself.
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursor.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;
		case R.id.title_left:
			// Opens the data screen and finishes this one, so Back does not return here.
			Intent wdyyIntent = new Intent(MyPingJiaActivity.this,MyDataCompactActivity.class);
			startActivity(wdyyIntent);
			this.finish();
			break;
		default:
			break;
		}
	}
}
