/*
 * Wires TTWritingFragment's annotated fields to views in a given root by resource id, and clears
 * them again on unbind. After unbind the fragment's view fields are null until it is bound again.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.ZViewPager;

public class TTWritingFragment_ViewBinding implements Unbinder {
  private TTWritingFragment target;

  @UiThread
  public TTWritingFragment_ViewBinding(TTWritingFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the root or the view's type
    // does not match.
    target.exercisesPager = Utils.findRequiredViewAsType(source, R.id.vp_pager_today_task_exercises, "field 'exercisesPager'", ZViewPager.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_pager_today_task_exercises_layout, "field 'layout'", LinearLayout.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.bt_pager_today_task_exercises_next, "field 'next'", Button.class);
    target.vProTime = Utils.findRequiredViewAsType(source, R.id.tv_pager_today_task_exercises_time, "field 'vProTime'", TextView.class);
    target.vTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_pager_today_task_exercises_all_num, "field 'vTaskNum'", TextView.class);
    target.vSurpNum = Utils.findRequiredViewAsType(source, R.id.tv_pager_today_task_exercises_surplus_num, "field 'vSurpNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TTWritingFragment target = this.target;
    // Unbinding twice throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is reset, so fragment code running after unbind sees null views rather
    // than stale ones.
    target.exercisesPager = null;
    target.layout = null;
    target.next = null;
    target.vProTime = null;
    target.vTaskNum = null;
    target.vSurpNum = null;
  }
}
