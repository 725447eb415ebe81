/*
 * Binds the math and logic analysis screen's fifteen annotated views into the activity's fields,
 * including the column chart and the loading bar, and clears them in unbind. The ids and types
 * used here must match the activity's @BindView fields, so changing either side requires the other
 * to change too.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import lecho.lib.hellocharts.view.ColumnChartView;

public class ZNTestIndexMLAnalysisActivity_ViewBinding implements Unbinder {
  private ZNTestIndexMLAnalysisActivity target;

  @UiThread
  public ZNTestIndexMLAnalysisActivity_ViewBinding(ZNTestIndexMLAnalysisActivity target) {
    // When no root is given, the whole window is searched through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZNTestIndexMLAnalysisActivity_ViewBinding(ZNTestIndexMLAnalysisActivity target, View source) {
    // The target is stored first so unbind can reach it later. The lookups below fill the fields
    // that the activity's callbacks then use without null checks.
    this.target = target;

    // Each lookup is required: it throws if the id is missing or the view is not the stated class,
    // and names the field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.cpb_zn_test_analysis, "field 'bar'", CircularProgressBar.class);
    // This id carries an ll_ prefix but is bound as a TextView, and the cast is checked against
    // TextView, so the view in the layout must actually be one.
    target.sub = Utils.findRequiredViewAsType(source, R.id.ll_zn_test_analysis_sub, "field 'sub'", TextView.class);
    target.scoreTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_use_score, "field 'scoreTextView'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_time, "field 'time'", TextView.class);
    target.numTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_num, "field 'numTextView'", TextView.class);
    target.duiTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_dui, "field 'duiTextView'", TextView.class);
    target.cuoTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_cuo, "field 'cuoTextView'", TextView.class);
    target.userScoreTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_userScore, "field 'userScoreTextView'", TextView.class);
    target.seeAnalysisTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_look_analysis, "field 'seeAnalysisTextView'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_next, "field 'next'", Button.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_analysis_share, "field 'share'", Button.class);
    // The chart view must be present here, since onColumnChartView and resetViewport use it
    // directly.
    target.columnChartView = Utils.findRequiredViewAsType(source, R.id.ccv_zn_test_analysis, "field 'columnChartView'", ColumnChartView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_analysis_layout, "field 'layout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZNTestIndexMLAnalysisActivity target = this.target;
    // A second unbind throws, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views; the list must match the
    // one filled in the constructor.
    target.toolbar = null;
    target.bar = null;
    target.sub = null;
    target.scoreTextView = null;
    target.time = null;
    target.numTextView = null;
    target.duiTextView = null;
    target.cuoTextView = null;
    target.userScoreTextView = null;
    target.seeAnalysisTextView = null;
    target.next = null;
    target.share = null;
    target.columnChartView = null;
    target.layout = null;
    target.pb = null;
  }
}
