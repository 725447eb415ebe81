/*
 * Finds the fragment's five annotated views in the inflated layout by id and assigns them to its
 * fields. A view that is missing or of the wrong type makes the lookup fail. unbind clears the
 * same five fields and may run only once.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.ZViewPager;

public class TTEnglishFragment_ViewBinding implements Unbinder {
  private TTEnglishFragment target;

  @UiThread
  public TTEnglishFragment_ViewBinding(TTEnglishFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_pager_today_task_exercises, "field 'viewPager'", ZViewPager.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_pager_today_task_exercises_layout, "field 'layout'", LinearLayout.class);
    target.vProTime = Utils.findRequiredViewAsType(source, R.id.tv_pager_today_task_exercises_time, "field 'vProTime'", TextView.class);
    target.vTaskNum = Utils.findRequiredViewAsType(source, R.id.tv_pager_today_task_exercises_all_num, "field 'vTaskNum'", TextView.class);
    target.vSurpNum = Utils.findRequiredViewAsType(source, R.id.tv_pager_today_task_exercises_surplus_num, "field 'vSurpNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TTEnglishFragment target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so any later unbind fails fast.
    this.target = null;

    target.viewPager = null;
    target.layout = null;
    target.vProTime = null;
    target.vTaskNum = null;
    target.vSurpNum = null;
  }
}
