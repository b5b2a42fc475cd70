/*
 * Shows two explanation pages as fragments in a ViewPager, kept in step with a RadioGroup and an
 * underline cursor. onCreate measures the screen width first, because InitImageView sizes the
 * cursor and computes its offset from that width. It then calls initList to build the fragments
 * that initView hands to the adapter. Checking a radio button moves the pager, and selecting a
 * page checks the matching button and slides the cursor. Checking a button that is already checked
 * fires no change, so the two listeners do not call each other in a loop.
 */
package com.fenteria.android.worker.func.activity;

import android.content.Context;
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

/**
 * 优惠券余额说明2
 */
public class YouHuQuan_YueEShuoMing2_Activity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {

	private RadioGroup group;
	/** 动画图片 */
	private ImageView cursor;
	/** 动画图片偏移量 */
	private int offset = 0;
	/** 当前页卡编号 */
	private int currIndex = 0;
	/** 页卡内容 */
	private ViewPager viewPager;
	private List<Fragment> fragments;
	private MyPingJiaAdapter mypingjia_adapter;
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	// 光标图片的宽度
	private int bmpW;
	// 屏幕宽度，高度（像素）
	int width, height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuquan_yue_shuoming2);

		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		all_tab_title_back_layout.setOnClickListener(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("说明");
		viewPager = (ViewPager) findViewById(R.id.youhuiquan_yue_viewpager);
		group = (RadioGroup) findViewById(R.id.youhuquan_yue_rgp);

		// 获取当前屏幕的分辨率，得到屏幕宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		// 屏幕宽度
		width = dm.widthPixels;
		System.out.println("屏幕宽度===》" + width);

		InitImageView();
		initList();
		initView();

	}

	/** 初始化头标 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor
				.getLayoutParams();
		lp.width = width / 2;// 光标宽度为屏幕宽度的一半
		cursor.setLayoutParams(lp);

		// 获取图片资源的宽度
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.a).getWidth();

		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 屏幕宽度
		int screenW = dm.widthPixels;
		// 计算偏移量，屏幕宽度除以2得到每一滑块的宽度，减去图片的最终就是所需要的偏移量了
		offset = (screenW / 2 - bmpW) / 2;
		// 给imageView定义一个矩阵，设定偏移量
		Matrix matrix = new Matrix();
		// Shifts the image inside the cursor view so it starts centred under the first tab.
		matrix.postTranslate(offset, 0);
		// 给cursor设定矩阵
		cursor.setImageMatrix(matrix);
	}

	/**
	 * 初始化viewpager的集合
	 */
	public void initList() {
		fragments = new ArrayList<Fragment>();
		fragments.add(new InstructionsActivity());
		fragments.add(new CzkInstructionsActivity());
	}

	/**
	 * 初始化viewpager
	 */
	public void initView() {
		((RadioButton) group.getChildAt(0)).setChecked(true);
		// Registered after the first button is checked, so that initial check does not trigger
		// onCheckedChanged.
		group.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(this);
		mypingjia_adapter = new MyPingJiaAdapter(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(mypingjia_adapter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button's id to its child position, which is also the page index.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {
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
		((RadioButton) group.getChildAt(positon)).setChecked(true);

		Animation animation = null;
		// One tab step is twice the offset plus the bitmap width, which is half the screen: 170 *
		// 2 + 200 = 540 in the example above.
		int one = offset * 2 + bmpW; // 页卡1 -> 页卡2 偏移量
		int two = one * 2; // 页卡1 -> 页卡3 偏移量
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

		// Recorded before the animation starts, so the next page change animates from this
		// position.
		currIndex = positon;
		// Fill-after keeps the cursor at the animation's end position instead of letting it snap
		// back.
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

		default:
			break;
		}

	}
}
