/*
 * Drops a PopupWindowBuilder down under a given view. The builder can be supplied from outside
 * through setPopupWindowBuilder, and buildBuilder runs only when none is set.
 */
package com.fenteria.android.worker.func.city;

import android.app.Activity;
import android.view.View;

import com.fenteria.android.worker.func.util.PopupWindowBuilder;
import com.fenteria.android.worker.func.util.PopupWindowBuilder.PopupWindowViewBuilder;

public class ComplexQuerySelector implements PopupWindowViewBuilder {

	private Activity activity;
	private PopupWindowBuilder popupWindowBuilder;
	private QueryCondition queryCondition;
	private View fragmentView;

	public void setPopupWindowBuilder(PopupWindowBuilder popupWindowBuilder) {
		this.popupWindowBuilder = popupWindowBuilder;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setFragmentView(View fragmentView) {
		this.fragmentView = fragmentView;
	}

	public void setQueryCondition(QueryCondition queryCondition) {
		this.queryCondition = queryCondition;
	}

	/**
	 * Unlike the other selectors, a second call does not dismiss the popup; the same builder is
	 * dropped down again.
	 */
	public void showSelector(View view) {
		if (popupWindowBuilder == null) {
			buildBuilder();
		}
		popupWindowBuilder.dropdown(view);
	}

	private void buildBuilder() {
	}

	@Override
	public void buildView(View popupWindowView) {
	}

}
