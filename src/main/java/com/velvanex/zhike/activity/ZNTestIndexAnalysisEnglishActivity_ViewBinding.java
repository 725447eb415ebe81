/*
 * Binds the English analysis screen's views to its fields and clears them again. The constructor
 * looks up each view by id in the given root and casts it to the field's type, and unbind nulls
 * the same fields so the activity no longer holds them. Binding must happen before unbind, and
 * unbind may run only once.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.velvanex.zhike.R;

public class ZNTestIndexAnalysisEnglishActivity_ViewBinding implements Unbinder {
  private ZNTestIndexAnalysisEnglishActivity target;

  @UiThread
  public ZNTestIndexAnalysisEnglishActivity_ViewBinding(ZNTestIndexAnalysisEnglishActivity target) {
    // With no explicit root, the activity's window decor view is searched, so every id must exist
    // somewhere in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZNTestIndexAnalysisEnglishActivity_ViewBinding(ZNTestIndexAnalysisEnglishActivity target,
      View source) {
    this.target = target;

    // Each lookup is required: the ButterKnife helper throws if the id is absent or the view is
    // not of the stated class, and the quoted field name appears in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.cpb_zn_test_analysis, "field 'bar'", CircularProgressBar.class);
    target.useScore = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_use_score, "field 'useScore'", TextView.class);
    target.totlScore = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_total_score, "field 'totlScore'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_time, "field 'time'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_num, "field 'num'", TextView.class);
    target.analysis = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_look_analysis, "field 'analysis'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_next, "field 'next'", Button.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_share, "field 'share'", Button.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_zn_test_analysis_recycler, "field 'recycler'", RecyclerView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_analysis_layout, "field 'layout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZNTestIndexAnalysisEnglishActivity target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding stops pointing at the
    // activity before its views are cleared.
    this.target = null;

    // Clearing every bound field drops the activity's references to its views; the list must match
    // the one filled in the constructor.
    target.toolbar = null;
    target.bar = null;
    target.useScore = null;
    target.totlScore = null;
    target.time = null;
    target.num = null;
    target.analysis = null;
    target.next = null;
    target.share = null;
    target.recycler = null;
    target.layout = null;
    target.pb = null;
  }
}
