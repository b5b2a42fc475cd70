/*
 * Subclasses FlowLayout without adding anything and only passes the context and XML attributes to
 * FlowLayout's constructor.
 */
package com.fenteria.android.worker.func.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 已选中标签的流式布局
 */
public class XuanZhongFlowLayout extends FlowLayout {

	public XuanZhongFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
