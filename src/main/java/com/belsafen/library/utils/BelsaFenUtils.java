/*
 * Reads the current display size in pixels from the context's resources, for code that sizes views
 * against the screen.
 */
package com.belsafen.library.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class BelsaFenUtils {

    /* 屏幕宽度（像素，随横竖屏变化） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /* 屏幕高度（像素，随横竖屏变化） */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
