/*
 * Shows two fragment pages in a ViewPager and keeps them in step with a RadioGroup tab bar, with a
 * cursor image that slides under the selected tab. onCreate reads the screen width before
 * InitImageView, because the cursor is sized and centred from it. initList must run before
 * initView, since the adapter is built from the fragments list. Checking a tab moves the pager,
 * and a page change checks the matching tab and animates the cursor.
 */
package com.fenteria.android.worker.func.activity;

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

/**锦旗口碑界面 */
public class Home_JinQi_Activity extends BaseActivity implements ViewPager.OnPageChangeListener,RadioGroup.OnCheckedChangeListener,View.OnClickListener{

	/**标题*/
	private TextView title_text;
	/** 全部顶部单选选项*/
	private RadioGroup group;
	private ViewPager viewPager;
	/** 标题栏返回按钮 */
	private RelativeLayout all_tab_title_back_layout;
	/** ViewPager页面适配器 */
	private MyPingJiaAdapter mypingjia_adapter;
	/** Fragment页面集合 */
	private List<Fragment> fragments;
	private ImageView cursor;// 动画图片
	/**
	 * Left margin that centres the cursor bitmap inside one tab slot; for a 1080 px screen and a
	 * 100 px bitmap it is (540 - 100) / 2 = 220.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Index of the previously selected page; onPageSelected reads it to pick the animation start,
	 * then overwrites it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	int width ;//屏幕宽度
	int height ;//屏幕高度
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jinqi);
		
		all_tab_title_back_layout =(RelativeLayout)findViewById(R.id.all_tab_title_back_layout) ;
		all_tab_title_back_layout.setOnClickListener(this);
		
		title_text = (TextView)findViewById(R.id.title_text);
		title_text.setText("锦旗口碑");

		viewPager = (ViewPager) findViewById(R.id.jq_viewpager);
		group = (RadioGroup) findViewById(R.id.jq_rgp);
		
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// Must be set before InitImageView, which makes the cursor view half this width.
		width = dm.widthPixels; 
		System.out.println("屏幕宽度===》"+width);
		InitImageView();
		initList();
		initView();

	}

	/**
	 * 初始化动画图片，获得屏幕宽度，重置图片位置
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.jq_cursor);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor
				.getLayoutParams();
		// Half the screen gives one cursor slot per tab, matching the two pages added in initList.
		lp.width = width / 2;
		cursor.setLayoutParams(lp);
		// Uses the decoded drawable's own pixel width, not the view width, so offset centres the
		// picture inside the wider view.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.a).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		// The matrix shifts the image within the cursor view, so the first tab is marked before
		// any animation runs.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 添加fragment页面
	 */
	public void initList() {
		fragments = new ArrayList<Fragment>();
		// List order sets page indexes, which must match the order of the RadioGroup children for
		// onCheckedChanged and onPageSelected to line up.
		fragments.add(new JinQi_HaoPingAYi_Activity());
		fragments.add(new JinQi_HaoPingKeFu_Activity());
	}

	/**
	 * 初始化布局,设置单选监听和页面监听,设置初始选中项
	 */
	public void initView() {
		((RadioButton) group.getChildAt(0)).setChecked(true);//初始单选选中0
		group.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);// 页面监听
		mypingjia_adapter = new MyPingJiaAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(mypingjia_adapter);
	}

	/**
	 * 监听顶部单选组选择事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Turns the checked view id into its child index, which is used directly as the page
		// index.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
				// This leads to onPageSelected, which checks the same button again; because that
				// button is already checked, RadioGroup does not fire another change.
				viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * 页面改变，单选组选项改变，动画图片效果实现
	 */
	@Override
	public void onPageSelected(int positon) {
		((RadioButton) group.getChildAt(positon)).setChecked(true);
		Animation animation = null;
		// Distance between the two slot starts, 2 * offset + bmpW; with the 220 and 100 example it
		// is 540, half the screen. two doubles that for a third slot.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		switch (positon) {
		case 0:
			if (currIndex == 1) {
				// TranslateAnimation deltas are pixel offsets from the cursor's laid-out position,
				// here moving from one back to 0.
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
		// Updated only after the switch, so the cases above still see the page being left.
		currIndex = positon;
		// Fill-after keeps the cursor at the end offset once the 300 ms animation finishes,
		// instead of snapping back.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	/**
	 * 返回按钮点击监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.all_tab_title_back_layout:
			this.finish();
			break;

		default:
			break;
		}
	}
}
