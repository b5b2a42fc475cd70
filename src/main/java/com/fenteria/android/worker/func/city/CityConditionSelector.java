/*
 * Shows a dropdown grid of the cities in InnerData.CITY_LIST, three per row, and marks with an
 * icon the city whose name matches the given TextView's text. Tapping a city passes its Item to
 * the listener and closes the popup. showSelector toggles the popup open or closed, and the
 * dismiss listener resets the builder so the next call rebuilds it. setMainActivity must run
 * first, because it supplies both the Activity and the static screen width used for sizing and
 * offset.
 */
package com.fenteria.android.worker.func.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.city.QueryCondition.Item;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.util.PopupWindowBuilder;
import com.fenteria.android.worker.func.util.PopupWindowBuilder.PopupWindowViewBuilder;
import com.fenteria.android.worker.func.widget.QueryConditionItemButton;

public class CityConditionSelector {
	/**
	 * Static, so it is shared by all instances; each setMainActivity call overwrites it with the
	 * current display width.
	 */
	private static int width;

	private Activity activity;

	public Activity getMainActivity() {
		return activity;
	}

	public void setMainActivity(Activity activity) {
		this.activity = activity;
		// 取得窗口属性
		WindowManager wm = (WindowManager) activity.getSystemService(activity.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
	}

	private OnCitySelected onCitySelectedListener;

	public OnCitySelected getOnCitySelectedListener() {
		return onCitySelectedListener;
	}

	public void setOnCitySelectedListener(OnCitySelected onCitySelectedListener) {
		this.onCitySelectedListener = onCitySelectedListener;
	}

	private PopupWindowBuilder csCityBuilder;

	public void showSelector(View view, TextView tv) {// 城市选择控件
		if (csCityBuilder == null) {
			buildBuilder1(tv);
			// Shifts the popup left by half the screen, e.g. -540 px on a 1080 px screen, and 10
			// px down.
			csCityBuilder.dropdown(view, -width / 2, 10);
		} else {
			csCityBuilder.dismiss();
			csCityBuilder = null;
		}
	}

	public void buildBuilder1(final TextView tv) {
		final int count = InnerData.CITY_LIST.size();
		// Allows one 130 px band per row of three. For example, 7 cities give 7/3+1 = 3 rows, or
		// 390 px; an exact multiple like 6 cities also gives 3 rows, so there is one band of spare
		// height.
		int mHeight = (count / 3 + 1) * 130;// 伸缩部分的高度
		csCityBuilder = PopupWindowBuilder.build(activity, R.layout.pop_cs_city).setOutsideTouchable(true).setFocusable(true)
				.setBackgroundDrawable(activity.getResources().getDrawable(R.color.title_color)).buildView(new PopupWindowViewBuilder() {
					@SuppressLint("NewApi")
					@Override
					public void buildView(View popupWindowView) {
						LinearLayout container = (LinearLayout) popupWindowView.findViewById(R.id.cs_city_container);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);// 整体按钮部分布局
						lp.setMargins(0, 10, 10, 0);// 设置外边框
						LinearLayout lin1 = null;
						final QueryConditionItemButton[] cityButton = new QueryConditionItemButton[count];// 与城市数量相等的按钮
						LinearLayout relalayout;
						for (int i = 0; i < count; i++) {
							// Starts a new row at indexes 0, 3, 6 and so on; index 0 always hits
							// this branch, so lin1 is set before first use.
							if (i % 3 == 0) {
								lin1 = new LinearLayout(activity);
								lin1.setOrientation(LinearLayout.HORIZONTAL);// 每行横向排列
								lin1.setGravity(Gravity.CENTER);
								container.addView(lin1, lp);
								container.setGravity(Gravity.CENTER_VERTICAL);
								container.setPadding(40, 0, 0, 40);
							}
							// Zero width with weight 1 splits a row into equal cells; a last row
							// with one or two cities splits its width between those cells only.
							LinearLayout.LayoutParams lpevery = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);// 一行的三个城市各自的布局
							relalayout = new LinearLayout(activity);
							relalayout.setOrientation(LinearLayout.HORIZONTAL);
							relalayout.setGravity(Gravity.CENTER);
							lin1.addView(relalayout, lpevery);

							cityButton[i] = new QueryConditionItemButton(activity);
							cityButton[i].setItem(InnerData.CITY_LIST.get(i));
							LinearLayout.LayoutParams lpbutton = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT);// 整体按钮部分布局
							lpbutton.setMargins(20, 5, 20, 5);
							cityButton[i].setLayoutParams(lpbutton);
							ColorStateList colorStateList = activity.getResources().getColorStateList(
									R.drawable.main_title_bar_selector_button_text_color);
							cityButton[i].setTextColor(colorStateList);
							cityButton[i].setPadding(5, 0, 5, 0);
							cityButton[i].setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bgfff));
							cityButton[i].setTextSize(14);
							cityButton[i].setText(InnerData.CITY_LIST.get(i).getValue());
							cityButton[i].setGravity(Gravity.CENTER);
							// Matches on the displayed city name, not its code, so the city
							// currently shown in the TextView gets the marker.
							if (tv.getText().toString().equals((InnerData.CITY_LIST.get(i).getValue())))
							{
								Drawable drawableRight = activity.getResources().getDrawable(R.drawable.downicon);
								// A 26 by 26 px box, centred horizontally on the drawable's
								// origin.
								drawableRight.setBounds(-13, 0, 13, 26);// 左、上、右、下边界
								cityButton[i].setCompoundDrawables(null, null, drawableRight, null);
							}
							// Captured as final so each click listener reports its own city.
							final QueryCondition.Item item = cityButton[i].getItem();// 获取该item的相关信息
							cityButton[i].setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (onCitySelectedListener != null) {
										onCitySelectedListener.onCitySelected(item);
									}
									// The dismiss runs the onDismiss listener, which nulls
									// csCityBuilder, so the next showSelector builds a new popup.
									csCityBuilder.dismiss();
								}
							});
							relalayout.addView(cityButton[i], lpbutton);
						}
					}
				}).setWidth(width).setHeight(mHeight).setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {// 隐藏窗口
						csCityBuilder = null;
					}
				});
	}

	/**
	 * Dims the static HomeActivity window to alpha 0.5; colorresume sets it back to fully opaque.
	 */
	public void setbackgroudcolor() {
		WindowManager.LayoutParams lp = HomeActivity.homeactivity.getWindow().getAttributes();
		lp.alpha = 0.5f;
		HomeActivity.homeactivity.getWindow().setAttributes(lp);
	}

	public void colorresume() {
		WindowManager.LayoutParams lp = HomeActivity.homeactivity.getWindow().getAttributes();
		lp.alpha = 1f;
		HomeActivity.homeactivity.getWindow().setAttributes(lp);

	}

	public interface OnCitySelected {
		void onCitySelected(Item item);
	}
}
