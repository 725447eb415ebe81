/*
 * Puts the share layout in a focusable popup with the main_menu animation and a light gray
 * background. The caller shows it, and closing it also hides the LinearLayout given to the
 * constructor.
 */
package com.velvanex.zhike.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.velvanex.zhike.R;

public class SharePopupWindow extends PopupWindow {

    private LinearLayout linearLayout;

    @SuppressWarnings("deprecation")
    public SharePopupWindow(Activity context, LinearLayout _linearLayout) {
        super(context);
        this.linearLayout = _linearLayout;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mMenuView =  inflater.inflate(R.layout.view_share, null);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.main_menu);
        // 实例化一个ColorDrawable颜色为浅灰色
        ColorDrawable dw = new ColorDrawable(0xffe1e1e1);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * The popup also calls this override when it closes itself, so the linked layout is hidden
     * before the window goes. That layout must be non-null or this throws.
     */
    @Override
    public void dismiss() {
        linearLayout.setVisibility(View.GONE);
        super.dismiss();
    }
}
