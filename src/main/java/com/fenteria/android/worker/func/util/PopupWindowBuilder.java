/*
 * Wraps a PopupWindow in a fluent builder. The static build method inflates a layout into a new
 * window with a fixed animation style. Chained setters then configure the window, and dropdown
 * shows it under an anchor view. buildView passes the inflated content view to a callback, so the
 * caller can find and wire child views before showing. Each setter returns the same builder and
 * does nothing when no window exists.
 */
package com.fenteria.android.worker.func.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.fenteria.android.R;

public class PopupWindowBuilder {
    private PopupWindow popupWindow;

    /**
     * Private, so build is the only way to get an instance, and it always comes with a window.
     */
    private PopupWindowBuilder() {

    }

    public interface PopupWindowViewBuilder {
        void buildView(View layout);
    }

    public static PopupWindowBuilder build(Context context, int layoutResourceId) {
        PopupWindowBuilder builder = new PopupWindowBuilder();
        builder.popupWindow = new PopupWindow(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with a null parent, so the layout parameters on the XML root are
        // not applied.
        builder.popupWindow.setContentView(inflater.inflate(layoutResourceId, null));
        builder.popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        return builder;
    }

    public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
        if (popupWindow != null) {
            popupWindow.setOutsideTouchable(touchable);
        }
        return this;
    }

    public PopupWindowBuilder setBackgroundDrawable(Drawable background) {
        if (popupWindow != null) {
            popupWindow.setBackgroundDrawable(background);
        }
        return this;
    }

    /**
     * A null callback is skipped silently and the chain continues.
     */
    public PopupWindowBuilder buildView(PopupWindowViewBuilder viewBuilder) {
        if (viewBuilder != null && popupWindow != null) {
            viewBuilder.buildView(popupWindow.getContentView());
        }
        return this;
    }

    public PopupWindowBuilder setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
        return this;
    }

    public void dropdown(View view) {
        // Does nothing when the popup is already showing, so repeated calls do not show it twice.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        }
    }

    /**
     * The offsets are pixels from the anchor's bottom-left corner.
     */
    public void dropdown(View view, int xoff, int yoff) {
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view, xoff, yoff);
        }
    }
    
    /**
     * 修改尺寸
     */
    public void update(int width, int height) {
        // Unlike the other methods, this one has no null check. PopupWindow applies the new size
        // only while the popup is showing.
        popupWindow.update(width, height);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Returns 0 when there is no window.
     */
    public int getWidth() {
        return popupWindow != null ? popupWindow.getWidth() : 0;
    }

    public PopupWindowBuilder setWidth(int width) {
        if (popupWindow != null) {
            popupWindow.setWidth(width);
        }
        return this;
    }

    public int getHeight() {
        return popupWindow != null ? popupWindow.getHeight() : 0;
    }

    public PopupWindowBuilder setHeight(int height) {
        if (popupWindow != null) {
            popupWindow.setHeight(height);
        }
        return this;
    }

    /**
     * Returns null when there is no window. Otherwise it returns the view inflated in build.
     */
    public View getContentView() {
        return popupWindow != null ? popupWindow.getContentView() : null;
    }

    /**
     * A focusable popup receives key input, such as typing into an EditText, and the Back key
     * dismisses it.
     */
    public PopupWindowBuilder setFocusable(boolean focusable) {
        if (popupWindow != null) {
            popupWindow.setFocusable(focusable);
        }
        return this;
    }
}
