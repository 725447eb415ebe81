/*
 * Binds the views of the test-analysis screen to fields of ThoroughlyTestAnalysisActivity and
 * clears them again. A constructor looks up each view by id under a root view and casts it to the
 * field's type. unbind then nulls the same eight fields and drops the activity reference, so it
 * can run only once per binding.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.ZViewPager;

public class ThoroughlyTestAnalysisActivity_ViewBinding implements Unbinder {
  private ThoroughlyTestAnalysisActivity target;

  @UiThread
  public ThoroughlyTestAnalysisActivity_ViewBinding(ThoroughlyTestAnalysisActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThoroughlyTestAnalysisActivity_ViewBinding(ThoroughlyTestAnalysisActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, makes
    // findRequiredViewAsType throw, and the quoted field name goes into that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_thoroughly_test_analysis, "field 'toolbar'", Toolbar.class);
    target.english = Utils.findRequiredViewAsType(source, R.id.bt_thoroughly_test_analysis_english, "field 'english'", Button.class);
    target.math = Utils.findRequiredViewAsType(source, R.id.bt_thoroughly_test_analysis_math, "field 'math'", Button.class);
    target.logic = Utils.findRequiredViewAsType(source, R.id.bt_thoroughly_test_analysis_logic, "field 'logic'", Button.class);
    target.writing = Utils.findRequiredViewAsType(source, R.id.bt_thoroughly_test_analysis_writing, "field 'writing'", Button.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.vp_thoroughly_test_analysis_pager, "field 'pager'", ZViewPager.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_thoroughly_test_analysis_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThoroughlyTestAnalysisActivity target = this.target;
    // A second unbind call ends here with an exception, because target was cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.english = null;
    target.math = null;
    target.logic = null;
    target.writing = null;
    target.pager = null;
    target.pb = null;
    target.layout = null;
  }
}
