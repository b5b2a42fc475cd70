/*
 * A Button that carries one QueryCondition.Item, so a click handler can read the item straight
 * from the clicked view. The item stays null until setItem is called. The three constructors only
 * pass through to Button, so the view can be created from code or XML.
 */
package com.fenteria.android.worker.func.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.fenteria.android.worker.func.city.QueryCondition;

public class QueryConditionItemButton extends Button {
    private QueryCondition.Item item;
    public QueryConditionItemButton(Context context) {
        super(context);
    }

    public QueryConditionItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QueryConditionItemButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QueryCondition.Item getItem() {
        return item;
    }

    public void setItem(QueryCondition.Item item) {
        this.item = item;
    }
}
