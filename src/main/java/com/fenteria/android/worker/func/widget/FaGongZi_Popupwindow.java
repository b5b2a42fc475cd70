/*
 * Builds a full-screen payment-choice popup from an inflated layout. Three image buttons pass
 * their clicks to the caller's listener, and a back image closes the window. Releasing a touch
 * above the payment-platform area also closes it. The constructor sets the content view, full
 * width and height, focus, outside touch, a dim background and an animation style from resources,
 * so the caller only has to show the popup.
 */
package com.fenteria.android.worker.func.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenteria.android.R;

public class FaGongZi_Popupwindow extends PopupWindow {
	private View view;
    private Context mcontext;
    private ImageView queren_fu_yue;
    private ImageView queren_fuzhifubao;
    private ImageView queren_fuweixin;
    private ImageView img_back;

	public FaGongZi_Popupwindow(Context mContext, View.OnClickListener itemsOnClick) {
		mcontext = mContext;
		view = LayoutInflater.from(mcontext).inflate(R.layout.fagongzi_zhifu_popupwindow_show, null);
        queren_fu_yue = (ImageView) view.findViewById(R.id.queren_fu_yue);
        queren_fuzhifubao = (ImageView) view.findViewById(R.id.queren_fuzhifubao);
        queren_fuweixin = (ImageView) view.findViewById(R.id.queren_fuweixin);
        img_back=(ImageView)view.findViewById(R.id.pop_img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaGongZi_Popupwindow.this.dismiss();
            }
        });

        // One listener gets all three option clicks, so it must tell them apart by the clicked
        // view's id.
        queren_fu_yue.setOnClickListener(itemsOnClick);
        queren_fuzhifubao.setOnClickListener(itemsOnClick);
        queren_fuweixin.setOnClickListener(itemsOnClick);

        // 设置外部可点击
        this.setOutsideTouchable(true);

        /* 设置弹出窗口特征 */
        // 设置视图
        this.setContentView(view);
        // 设置弹出窗体的宽和高
        this.setHeight(LayoutParams.FILL_PARENT);
        this.setWidth(LayoutParams.FILL_PARENT);

        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        // 设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);

        // 设置弹出窗体显示时的动画
        this.setAnimationStyle(R.style.take_photo_anim);
        // 点击支付区域上方时关闭弹出窗体
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top of the payment-platform view is read on each touch, so it uses the
                // laid-out position, not a value cached before layout.
                int height = view.findViewById(R.id.zhifu_zhifupingtai).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, with a top of 600, a release at y 400 closes the popup, and a
                    // release at y 700 keeps it open.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes the whole gesture, starting with ACTION_DOWN. Without
                // that, the later ACTION_UP would not reach this listener.
                return true;
            }
        });
    }
}
