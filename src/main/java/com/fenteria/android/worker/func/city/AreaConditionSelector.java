/*
 * Shows a dropdown popup listing the regions of the query condition's current city from
 * InnerData.CITY_REGION_MAP, then a second column of sub-areas for the tapped region from
 * InnerData.NATIVE_AREA_MAP. A tapped region is stored on the QueryCondition through setQuyu and
 * keeps the popup open. A tapped sub-area closes the popup and is passed to the listener.
 * showSelector toggles the popup: the first call builds it and drops it down, and a second call
 * dismisses it. While the popup is open, the static SearchAuntActivity window is dimmed; the
 * dismiss listener restores it. setActivity and setQueryCondition must be called before
 * showSelector.
 */
package com.fenteria.android.worker.func.city;

import android.app.Activity;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.activity.SearchAuntActivity;
import com.fenteria.android.worker.func.city.QueryCondition.Item;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.util.PopupWindowBuilder;
import com.fenteria.android.worker.func.util.PopupWindowBuilder.PopupWindowViewBuilder;
import com.fenteria.android.worker.func.widget.QueryConditionItemButton;

import java.util.Collections;
import java.util.List;

/**
 * 区域条件选择弹窗
 */
public class AreaConditionSelector implements PopupWindowViewBuilder, OnClickListener {

	private final String TAG_PART = "part";
	// 以下是area start
	List<QueryCondition.Item> parts;
	private Activity activity;
	private PopupWindowBuilder popupWindowBuilder;
	private OnAreaConditionSelectorListener onAreaConditionSelectedListener;
	private QueryCondition queryCondition;
	private View fragmentView;
	/**
	 * Static, so one value is shared by every instance; it is written only when a new popup is
	 * built, and it decides which way the popup is offset.
	 */
	private static int ALLCHOSE_CANSHU;
	private static final int BIRTHPLACE = 1;
	private static final int EARNINTS = 2;
	/**
	 * Screen size, captured each time a popup is built; buildBuilder and onClick use it to size
	 * and widen the popup.
	 */
	private int width;
	private int height;

	public void setFragmentView(View fragmentView) {
		this.fragmentView = fragmentView;
	}

	public void setQueryCondition(QueryCondition queryCondition) {
		this.queryCondition = queryCondition;
	}

	public void setOnFilterConditionSelectedListener(OnAreaConditionSelectorListener onAreaConditionSelectedListener) {
		this.onAreaConditionSelectedListener = onAreaConditionSelectedListener;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * popupWindowBuilder doubles as the open flag: non-null means a popup is showing, so this call
	 * closes it instead.
	 */
	public void showSelector(View view, int canshu) {
		if (popupWindowBuilder == null) {
			ALLCHOSE_CANSHU = canshu;
			Display dis = activity.getWindowManager().getDefaultDisplay();
			width = dis.getWidth();
			// 适配手机高度
			height = dis.getHeight() - 350;
			buildBuilder();
			switch (ALLCHOSE_CANSHU) {
			case BIRTHPLACE:
				// The horizontal offset is a quarter of the screen, to the right for BIRTHPLACE
				// and to the left for EARNINTS; on a 1080 px wide screen that is +270 or -270,
				// always 10 px down.
				popupWindowBuilder.dropdown(view, (width) / 4, 10);
				break;
			case EARNINTS:
				popupWindowBuilder.dropdown(view, (-width) / 4, 10);
				break;
			}
		} else {
			// Dismissing also fires the onDismiss listener below, which resets the builder and
			// restores the window alpha.
			popupWindowBuilder.dismiss();
			popupWindowBuilder = null;
			System.out.println("popupWindowBuilder != null");
		}
	}

	private void buildBuilder() {
		// Dims the window before the popup appears; colorresume in onDismiss undoes it, so the two
		// stay paired.
		setbackgroudcolor();
		popupWindowBuilder = PopupWindowBuilder.build(activity, R.layout.pop_cs_filter).setOutsideTouchable(true)
				.setFocusable(true).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.buttonclick_for_select))
				.setWidth(width).setHeight(height).buildView(this).setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						popupWindowBuilder.setWidth(width / 2);
						popupWindowBuilder.getContentView().findViewById(R.id.childScrollView).setVisibility(View.GONE);
						// Nulling the builder here lets the next showSelector build a fresh popup,
						// whatever way the popup was closed (outside touch, toggle or sub-area
						// pick).
						popupWindowBuilder = null;
						System.out.println("点击消失======>");
						if (AreaConditionSelector.this.parts != null) {
							// buildView reversed the list taken from CITY_REGION_MAP in place, so
							// it is the map's own list; reversing it again puts it back in stored
							// order for the next open.
							Collections.reverse(AreaConditionSelector.this.parts);
						}
						colorresume();

					}
				});
	}

	public void setbackgroudcolor() {
		// Relies on the static SearchAuntActivity.searchauntactivity being set; alpha 0.4 lets 40%
		// of the window show through.
		WindowManager.LayoutParams lp = SearchAuntActivity.searchauntactivity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		SearchAuntActivity.searchauntactivity.getWindow().setAttributes(lp);
	}

	public void colorresume() {
		WindowManager.LayoutParams lp = SearchAuntActivity.searchauntactivity.getWindow().getAttributes();
		lp.alpha = 1f;
		SearchAuntActivity.searchauntactivity.getWindow().setAttributes(lp);

	}

	@Override
	public void buildView(View popupWindowView) {
		LinearLayout linearLayout = (LinearLayout) popupWindowView.findViewById(R.id.category_root_container);
		String currentCityCode = queryCondition.getCity().getCode();
		System.out.println("currentCityCode=======>" + currentCityCode.toString());
		// A city code with no entry gives null, and the popup then shows no region buttons.
		parts = InnerData.CITY_REGION_MAP.get(currentCityCode);

		if (parts != null) {
			// In-place reversal of the map's list; it is undone in onDismiss, so each open and
			// close must happen as a pair.
			Collections.reverse(parts);
			for (Item part : parts) {
				Item category = new Item();
				category.setCode(part.getCode());
				category.setValue(part.getValue());
				QueryConditionItemButton btn = mkButton(category);
				btn.setWidth(180);
				linearLayout.addView(btn);
			}
		}
	}

	/**
	 * Shared styling for region and sub-area buttons; every button routes clicks back to onClick
	 * in this class.
	 */
	private QueryConditionItemButton mkButton(Item category) {
		QueryConditionItemButton btn = new QueryConditionItemButton(activity);
		btn.setItem(category);
		btn.setWidth(180);
		btn.setHeight(80);
		btn.setText(category.getValue());
		btn.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.buttonclick_for_select));
		btn.setGravity(Gravity.CENTER_VERTICAL);
		btn.setTextSize(14);
		btn.setPadding(40, 10, 0, 10);
		btn.setTextColor(activity.getResources().getColor(R.color.chonse_text_color));
		btn.setOnClickListener(this);
		return btn;
	}

	@Override
	public void onClick(View v) {
		QueryConditionItemButton btn = null;
		if (v instanceof QueryConditionItemButton) {
			btn = (QueryConditionItemButton) v;
		} else {
			return;
		}
		Item category = btn.getItem();
		LinearLayout linearLayout = (LinearLayout) popupWindowBuilder.getContentView().findViewById(R.id.category_root_container);
		// Resets every region button to its unselected look; the casts assume the container holds
		// only QueryConditionItemButton children.
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			((QueryConditionItemButton) linearLayout.getChildAt(i)).setBackgroundDrawable(activity.getResources().getDrawable(
					R.drawable.buttonclick_for_select));// 设置子空间按钮的背景颜色
			((QueryConditionItemButton) linearLayout.getChildAt(i)).setPadding(40, 10, 0, 10);
			((QueryConditionItemButton) linearLayout.getChildAt(i)).setTextSize(14);
		}
		if (isRootCategory(category)) {
			// Widens the popup to full screen width at its current height so the sub-area column
			// has room to show.
			popupWindowBuilder.update(width, popupWindowBuilder.getHeight());
			ScrollView childScrollView = (ScrollView) popupWindowBuilder.getContentView().findViewById(R.id.childScrollView);
			childScrollView.setVisibility(View.VISIBLE);
			// The region is recorded on the query condition now, before any sub-area is chosen.
			queryCondition.setQuyu(category);
			updateChildView(category, (LinearLayout) popupWindowBuilder.getContentView().findViewById(R.id.category_child_container));
		} else {
			// Dismissing first triggers onDismiss, which clears the builder and restores the
			// alpha, and only then the listener receives the sub-area.
			popupWindowBuilder.dismiss();
			if (onAreaConditionSelectedListener != null) {
				onAreaConditionSelectedListener.onAreaConditionSelected(category);
			}
		}
	}

	private boolean isRootCategory(Item item) {
		// Region codes come straight from the map, while sub-area codes are built as
		// "regionValue:childCode". For example, key "X" with child code "7" gives "X:7", and
		// indexOf returns 1, so it is not a root. A region code that already contains ":" would be
		// treated as a sub-area.
		return item.getCode().indexOf(":") < 0;
	}

	private void updateChildView(Item category, LinearLayout containerView) {
		String categoryKey = category.getValue();
		// Clears the sub-areas of the previously tapped region so that switching regions replaces
		// them.
		containerView.removeAllViews();

		// Looked up by the region's display value, not its code.
		List<Item> parts = InnerData.NATIVE_AREA_MAP.get(categoryKey);
		if (parts != null) {
			addButtonToChildView(categoryKey, parts, containerView);
		}
	}

	private void addButtonToChildView(String categoryKey, List<Item> parts, LinearLayout containerView) {
		for (Item part : parts) {
			QueryCondition.Item category = new QueryCondition.Item();
			category.setCode(categoryKey + ":" + part.getCode());
			category.setValue(part.getValue());
			QueryConditionItemButton btn = mkButton(category);
			// Overrides the background set in mkButton so that sub-area buttons look different
			// from region buttons.
			btn.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.buttonclick_for_select2));
			btn.setPadding(40, 10, 0, 10);
			btn.setWidth(180);
			btn.setHeight(80);
			btn.setTextSize(14);
			containerView.addView(btn);
		}
	}

	public interface OnAreaConditionSelectorListener {
		void onAreaConditionSelected(Item item);
	}

	// 以上是area end

}
