/*
 * Links TTMathAndLogicFragment's pager and its three counter TextViews to the layout's views by
 * id, and releases them again. The constructor fails if any view is missing or has the wrong type,
 * naming the field in the error. unbind sets the fields to null and rejects a second call with
 * IllegalStateException. The target reference is cleared first, so the fragment is no longer held
 * after unbinding.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.ZViewPager;

public class TTMathAndLogicFragment_ViewBinding implements Unbinder {

    private TTMathAndLogicFragment target;

    @UiThread
    public TTMathAndLogicFragment_ViewBinding(TTMathAndLogicFragment target, View sourse) {
        this.target = target;

        target.exercisesPager = Utils.findRequiredViewAsType(sourse, R.id.vp_pager_today_task_exercises, "field 'exercisesPager'", ZViewPager.class);
        target.vProTime = Utils.findRequiredViewAsType(sourse, R.id.tv_pager_today_task_exercises_time, "field 'vProTime'", TextView.class);
        target.vTaskNum = Utils.findRequiredViewAsType(sourse, R.id.tv_pager_today_task_exercises_all_num, "field 'vTaskNum'", TextView.class);
        target.vSurpNum = Utils.findRequiredViewAsType(sourse, R.id.tv_pager_today_task_exercises_surplus_num, "field 'vSurpNum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TTMathAndLogicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.exercisesPager = null;
        target.vProTime = null;
        target.vTaskNum = null;
        target.vSurpNum = null;
    }
}
