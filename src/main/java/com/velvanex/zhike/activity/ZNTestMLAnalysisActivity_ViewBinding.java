/*
 * Butter Knife view binding for ZNTestMLAnalysisActivity. The constructor looks up each annotated
 * field by id under a root view and assigns it; the lookup fails if a view is missing or has the
 * wrong type. unbind clears those fields, and it can run only once.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.ZViewPager;

public class ZNTestMLAnalysisActivity_ViewBinding implements Unbinder {
  private ZNTestMLAnalysisActivity target;

  @UiThread
  public ZNTestMLAnalysisActivity_ViewBinding(ZNTestMLAnalysisActivity target) {
    // Defaults the root to the decor view, so the activity must call setContentView before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZNTestMLAnalysisActivity_ViewBinding(ZNTestMLAnalysisActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_zn_test_see_analysis, "field 'progressBar'", ProgressBar.class);
    target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_see_analysis_size, "field 'sizeTextView'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_zn_test_see_analysis, "field 'viewPager'", ZViewPager.class);
    target.questionMenuLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_zn_test_analysis_question_menu, "field 'questionMenuLinearLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZNTestMLAnalysisActivity target = this.target;
    // A second unbind throws rather than silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so a repeated call hits the check above.
    this.target = null;

    target.toolbar = null;
    target.progressBar = null;
    target.sizeTextView = null;
    target.viewPager = null;
    target.questionMenuLinearLayout = null;
  }
}
