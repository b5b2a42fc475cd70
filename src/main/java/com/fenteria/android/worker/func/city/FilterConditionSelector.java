/*
 * Shows a dropdown popup that lists the options of one filter category, picked by an integer from
 * 1 to 5, and passes the chosen option to a listener. showSelector works as a toggle. When no
 * popup is open it stores the category, measures the display, dims the search screen and builds
 * the popup. PopupWindowBuilder hands the inflated view back to buildView, which turns the
 * category into a root Item. Its code then selects an InnerData list in updateChildView, and each
 * entry in that list becomes a button whose item code is tagged as "root:code". A click resets the
 * button backgrounds, closes the popup (the dismiss listener clears the builder and restores the
 * dim) and then notifies the listener.
 */
package com.fenteria.android.worker.func.city;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.SearchAuntActivity;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.util.PopupWindowBuilder;
import com.fenteria.android.worker.func.widget.QueryConditionItemButton;

import java.util.List;

public class FilterConditionSelector implements PopupWindowBuilder.PopupWindowViewBuilder, View.OnClickListener {
	/**
	 * Root item of the category being shown; its code decides which InnerData list fills the
	 * popup.
	 */
	private QueryCondition.Item filterItem;
	/**
	 * Non-null only between building the popup and its dismissal, so it also serves as the "popup
	 * is open" flag that showSelector tests.
	 */
	private PopupWindowBuilder popupWindowBuilder;
	private Activity activity;
	private int width, height;
	private View view;
	private final String TAG_PART = "part";
	private QueryCondition queryCondition;
	/**
	 * Static, so it is shared by every instance; buildView reads it, which is why showSelector
	 * assigns it before calling buildBuilder.
	 */
	private static int ALLCHOSE_CANSHU;
	private static final int BIRTHPLACE = 1;
	private static final int EARNINTS = 2;
	private static final int EXPERIENCE = 3;
	private static final int AGE = 4;
	private static final int NENGLI = 5;

	public void setFragmentView(View view) {
		this.view = view;
	}

	public void setQueryCondition(QueryCondition queryCondition) {
		this.queryCondition = queryCondition;
	}

	public interface OnFilterConditionSelectedListener {
		public void onFilterConditionSelected(QueryCondition.Item item);
	}

	private OnFilterConditionSelectedListener onFilterConditionSelectedListener;

	public void setOnFilterConditionSelectedListener(OnFilterConditionSelectedListener onFilterConditionSelectedListener) {
		this.onFilterConditionSelectedListener = onFilterConditionSelectedListener;
	}
	
	public Activity getActivity() {
		return activity;
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The first call opens the popup for category canshu, and a call made while it is open closes
	 * it instead.
	 */
	public void showSelector(View v, int canshu) {
		if (popupWindowBuilder == null) {
			ALLCHOSE_CANSHU = canshu;
			Display display = activity.getWindowManager().getDefaultDisplay();
			width = display.getWidth();
			// Height is taken from the display width less 110 pixels, e.g. a 1080-wide display
			// gives 970.
			height = display.getWidth() - 110 ;
			buildBuilder();
			// Shifts the popup left in quarters of the display width. With width 1080 the offsets
			// are 0, -270, -540 and -810, and AGE and NENGLI share -810. For any other value the
			// builder is still created and the window dimmed, but nothing is dropped down, so the
			// next call takes the dismiss branch.
			switch (ALLCHOSE_CANSHU) {
				case BIRTHPLACE:
					popupWindowBuilder.dropdown(v, 0, 10);
					break;
				case EARNINTS:
					popupWindowBuilder.dropdown(v, -width/4, 10);
					break;
				case EXPERIENCE:
					popupWindowBuilder.dropdown(v, -width/2, 10);
					break;
				case AGE:
					popupWindowBuilder.dropdown(v, -width/4*3, 10);
					break;
				case NENGLI:
					popupWindowBuilder.dropdown(v, -width/4*3, 10);
					break;
				default:
					break;
			}
		} else {
			popupWindowBuilder.dismiss();
			popupWindowBuilder = null;
		}

	}

	private void buildBuilder() {
		// Dims the search screen before the popup exists; colorresume in the dismiss listener
		// undoes it.
		setbackgroudcolor();
		popupWindowBuilder = PopupWindowBuilder.build(activity, R.layout.pop_cs_filter_all).setOutsideTouchable(true).setFocusable(true).setBackgroundDrawable(activity.getResources().getDrawable(R.color.popbg2)).setWidth(width).setHeight(height).buildView(this).setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Clearing the builder lets the next showSelector call build a fresh popup, and
				// colorresume restores full opacity after a dismissal caused by an outside touch
				// or by a selection.
				popupWindowBuilder.setWidth(width / 2);
				popupWindowBuilder = null;
				colorresume();
			}
		});
	}

	
	/**
	 * Works on the window of the static SearchAuntActivity instance, not on the activity field,
	 * and sets its alpha to 0.4 while the popup is up.
	 */
	public void setbackgroudcolor(){
		WindowManager.LayoutParams lp = SearchAuntActivity.searchauntactivity.getWindow().getAttributes();
		lp.alpha = 0.4f;                                        
		SearchAuntActivity.searchauntactivity.getWindow().setAttributes(lp); 
	}
	
	public void colorresume(){
		WindowManager.LayoutParams lp = SearchAuntActivity.searchauntactivity.getWindow().getAttributes();
		lp.alpha = 1f;                                        
		SearchAuntActivity.searchauntactivity.getWindow().setAttributes(lp); 
	}
	@Override
	public void buildView(View popupWindowView) {
		LinearLayout linearLayout = (LinearLayout) popupWindowView.findViewById(R.id.chose_filter_all);
		// The second argument of each Item is only a display label; updateChildView matches on the
		// first (the code), so EXPERIENCE uses "工作经验" even though its label is "经验".
		switch (ALLCHOSE_CANSHU) {
			case BIRTHPLACE:
				filterItem = new QueryCondition.Item("籍贯", "籍贯");
				updateChildView(filterItem, linearLayout);	
				break;
			case EARNINTS:
				filterItem = new QueryCondition.Item("工资", "工资");
				updateChildView(filterItem, linearLayout);	
				break;
			case EXPERIENCE:
				filterItem = new QueryCondition.Item("工作经验", "经验");
				updateChildView(filterItem, linearLayout);	
				break;
			case AGE:
				filterItem = new QueryCondition.Item("年龄", "年龄");
				updateChildView(filterItem, linearLayout);	
				break;
			case NENGLI:
				filterItem = new QueryCondition.Item("能力", "能力");
				updateChildView(filterItem, linearLayout);	
				break;
			default:
				break;
		}
		
		
	}

	@SuppressLint("ResourceAsColor")
	private QueryConditionItemButton mkButton(QueryCondition.Item item) {
		QueryConditionItemButton button = new QueryConditionItemButton(activity);
		button.setItem(item);
		button.setWidth(width);
		button.setHeight(80);
		button.setText(item.getValue());
		button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.buttonclick_for_select));
		button.setTextSize(14);
		button.setGravity(16);
		activity.getResources().getColorStateList(R.drawable.search_filter_selector_button_text_color);
		button.setTextColor(activity.getResources().getColor(R.color.chonse_text_color));
		button.setOnClickListener(FilterConditionSelector.this);
		return button;
	}

	@Override
	public void onClick(View v) {
		// Only option buttons carry this listener. The loop casts every child of the container,
		// which holds because addButtonToChildView adds nothing else. The content view is read
		// before dismiss, and the listener receives the tagged item, e.g. code "工资:3".
		if (v instanceof QueryConditionItemButton) {
			QueryConditionItemButton button = (QueryConditionItemButton) v;
			QueryCondition.Item item = button.getItem();
			LinearLayout linearLayout = (LinearLayout) popupWindowBuilder.getContentView().findViewById(R.id.chose_filter_all);
			for (int i = 0; i < linearLayout.getChildCount(); i++)//设置子组件的属性
						{
				QueryConditionItemButton child = (QueryConditionItemButton) linearLayout.getChildAt(i);
				child.setBackgroundColor(Color.WHITE);
			}
			button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.buttonclick_for_select));
			popupWindowBuilder.dismiss();
			if (onFilterConditionSelectedListener != null) {
				onFilterConditionSelectedListener.onFilterConditionSelected(item);
			}
		}
	}

	/**
	 * True for an untagged code such as "工资" and false for a tagged one such as "工资:3".
	 */
	private boolean isRootCategory(QueryCondition.Item item) {
		return item.getCode().indexOf(":") < 0;
	}

	/**
	 * 更新二级分类
	 * @param rootItem
	 * @param container
	 */
	private void updateChildView(QueryCondition.Item rootItem, LinearLayout container) {
		// Clears the old buttons first, so reopening never duplicates options. A tag with no
		// matching branch leaves the popup empty.
		Log.e("dayinle", "dayinle4");
		String tag = rootItem.getCode();
		container.removeAllViews();
		// The region list depends on the current city, so queryCondition must be set beforehand; a
		// city with no entry in CITY_REGION_MAP adds no buttons.
		if ("区域".equals(tag)) {
			String currentCityCode = queryCondition.getCity().getCode();
			List<QueryCondition.Item> parts = InnerData.CITY_REGION_MAP.get(currentCityCode);
			if (parts != null)
				addButtonToChildView(tag, parts, container);
		}
		Log.e("dayinle", "dayinle5");
		if ("服务员类型".equals(tag))
			addButtonToChildView(tag, InnerData.TYPE_LIST, container);
		else if ("工资".equals(tag))
			addButtonToChildView(tag, InnerData.SALARY_LEVEL_LIST, container);
		else if ("能力".equals(tag))
			addButtonToChildView(tag, InnerData.CAPABLITY_LIST, container);
		else if ("籍贯".equals(tag)){
			Log.e("dayinle", "dayinle6");
			addButtonToChildView(tag, InnerData.NATIVE_PLACE_LIST, container);
		}else if ("工作经验".equals(tag))
			addButtonToChildView(tag, InnerData.PRACTICE_LIST, container);
		else if ("年龄".equals(tag))
			addButtonToChildView(tag, InnerData.AGE_LIST, container);
		else if ("学历".equals(tag))
			addButtonToChildView(tag, InnerData.EDUCATION_LIST, container);
	}

	/**
	 * Builds a new Item for each entry rather than changing the shared InnerData items. The code
	 * is prefixed with the category tag, so tag "年龄" and entry code "2" give "年龄:2", while the
	 * label stays unchanged. The 40-pixel left padding indents the label.
	 */
	private void addButtonToChildView(String tag, List<QueryCondition.Item> parts, LinearLayout view) {
		for (QueryCondition.Item item : parts) {
			Log.e("dayinle", "dayinle7");
			QueryCondition.Item itemWithTag = new QueryCondition.Item();
			itemWithTag.setCode(tag + ":" + item.getCode());
			itemWithTag.setValue(item.getValue());
			QueryConditionItemButton button = mkButton(itemWithTag);
			button.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.buttonclick_for_select));
			button.setWidth(width);
			button.setPadding(40, 10, 0, 10);
			Log.e("dayinle", "dayinle8");
			view.addView(button);
		}
	}

}
