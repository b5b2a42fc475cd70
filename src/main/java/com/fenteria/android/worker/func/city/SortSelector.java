/*
 * Shows a dropdown popup with one button per entry of InnerData.SORT_LIST and reports the tapped
 * entry to a listener. showSelector toggles between building and dropping down the popup and
 * closing it, and the dismiss listener clears the builder so the next call rebuilds it. While
 * buildView fills the list, it highlights the entry whose value equals the app's current search
 * sort.
 */
package com.fenteria.android.worker.func.city;

import android.app.Activity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.util.PopupWindowBuilder;
import com.fenteria.android.worker.func.widget.QueryConditionItemButton;

public class SortSelector implements PopupWindowBuilder.PopupWindowViewBuilder, View.OnClickListener {

	private Activity activity;
	private View fragmentView;
	/**
	 * Non-null only while a popup is built and not yet dismissed, and showSelector uses that to
	 * choose between opening and closing.
	 */
	private PopupWindowBuilder popupWindowBuilder;
	private int width, height;
	public interface OnSortSelectedListener {
		  void onSortSelected(QueryCondition.Item item);
	}
	
	
	private QueryCondition queryCondition;
	

	private OnSortSelectedListener onSortSelectedListener; 
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setOnSortSelectedListener(
			OnSortSelectedListener onSortSelectedListener) {
		this.onSortSelectedListener = onSortSelectedListener;
	}

	public void setFragmentView(View fragmentView) {
		this.fragmentView = fragmentView;
	}

	public void setQueryCondition(QueryCondition queryCondition) {
		this.queryCondition = queryCondition;
	}

	public void showSelector(View v){
		if(popupWindowBuilder == null){
			buildBuilder();
			popupWindowBuilder.dropdown(v);
		}else{
			popupWindowBuilder.dismiss();
			popupWindowBuilder = null;
		}
	}
	
	private void buildBuilder(){
		Display display = activity.getWindowManager().getDefaultDisplay();
		width = display.getWidth(); 
		// The height is the display height minus its width, e.g. 1920 − 1080 = 840 on a 1080×1920
		// screen.
		height = display.getHeight() - width ; 
		
		popupWindowBuilder = PopupWindowBuilder.build(activity,
			R.layout.pop_cs_sort)
			.setOutsideTouchable(true)
			.setFocusable(true)
			.setBackgroundDrawable(activity.getResources().getDrawable(R.color.app_transparent))
			.setWidth(width)
			.setHeight(height)
			.buildView(this)
			.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					popupWindowBuilder = null;
				}
			});
	}
	@Override
	public void buildView(View popupWindowView) {
		LinearLayout llsort = (LinearLayout) popupWindowView.findViewById(R.id.cs_sort_container);

		for (QueryCondition.Item item : InnerData.SORT_LIST) {
			QueryConditionItemButton button =  mkButton(item);
			button.setText(item.getValue());
			// The current sort is compared by display value, so it is highlighted only if its
			// label matches exactly.
			if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerSort().equals(item.getValue()))
			{
				button.setBackgroundResource(R.drawable.shape_fillet_full_8);
				button.setTextColor(activity.getResources().getColor(R.color.app_background));
			}
			llsort.addView(button);
			// Adds a one-pixel divider after every button, the last one included.
			TextView line=new TextView(activity);
			ViewGroup.LayoutParams layoutParams= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
			line.setLayoutParams(layoutParams);
			line.setBackgroundColor(activity.getResources().getColor(R.color.search_lin_color));
			llsort.addView(line);
		}
	}

	private QueryConditionItemButton mkButton(QueryCondition.Item item){
		QueryConditionItemButton button = new QueryConditionItemButton(activity);
		button.setItem(item);
		button.setText(item.getValue());
		button.setBackgroundResource(R.drawable.search_button_selector);
		button.setPadding(0, 10, 0, 10);
		button.setTextSize(16);
		button.setTextColor(activity.getResources().getColor(R.color.chonse_text_color));
		button.setOnClickListener(SortSelector.this);
		return button;
	}

	@Override
	public void onClick(View v) {
		// Dismisses before notifying. The cast holds because mkButton is the only place this
		// listener is attached.
		popupWindowBuilder.dismiss();
		QueryConditionItemButton button  = (QueryConditionItemButton)v;

		if (onSortSelectedListener != null) {
			onSortSelectedListener.onSortSelected(button.getItem());
		}
	}
}
