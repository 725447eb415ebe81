/*
 * Lets a ViewPager's swiping be turned off at runtime: while canScroll is false both touch hooks
 * return false without calling the pager's own handlers, so drags do not change the page, while
 * setCurrentItem still works.
 */
package com.velvanex.zhike.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager
 */
public class ZViewPager extends ViewPager {

    private boolean canScroll = true;

    public ZViewPager(Context context) {
        super(context);
    }

    public ZViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting while disabled leaves touches to the child pages, such as their buttons
        // and lists.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
