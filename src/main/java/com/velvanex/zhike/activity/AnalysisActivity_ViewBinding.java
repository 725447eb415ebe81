/*
 * Connects each @BindView field of AnalysisActivity to its view and clears the fields again later.
 * The constructor does every lookup at once, and unbind reverses it by nulling every field. A
 * binding can be unbound only once, because the cleared target marks it as spent.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class AnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind. Null afterwards means the bindings are already cleared.
   */
  private AnalysisActivity target;

  @UiThread
  public AnalysisActivity_ViewBinding(AnalysisActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnalysisActivity_ViewBinding(AnalysisActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType finds the id under source and casts it to the given class. If the
    // view is missing or of another type, it throws an IllegalStateException whose message uses
    // the quoted field description. Each field and id pair here must match the activity's
    // @BindView annotation.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_analysis, "field 'toolbar'", Toolbar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_analysis_recycler, "field 'recycler'", RecyclerView.class);
    target.columnChart = Utils.findRequiredViewAsType(source, R.id.lc_analysis_column, "field 'columnChart'", ColumnChartView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lc_analysis_line, "field 'lineChart'", LineChartView.class);
    target.progressYi = Utils.findRequiredViewAsType(source, R.id.hpb_analysis_progress_yi, "field 'progressYi'", ZzHorizontalProgressBar.class);
    target.progressEr = Utils.findRequiredViewAsType(source, R.id.hpb_analysis_progress_er, "field 'progressEr'", ZzHorizontalProgressBar.class);
    target.progressSan = Utils.findRequiredViewAsType(source, R.id.hpb_analysis_progress_san, "field 'progressSan'", ZzHorizontalProgressBar.class);
    target.progressSi = Utils.findRequiredViewAsType(source, R.id.hpb_analysis_progress_si, "field 'progressSi'", ZzHorizontalProgressBar.class);
    target.english = Utils.findRequiredViewAsType(source, R.id.tv_analysis_english, "field 'english'", TextView.class);
    target.math = Utils.findRequiredViewAsType(source, R.id.tv_analysis_math, "field 'math'", TextView.class);
    target.logic = Utils.findRequiredViewAsType(source, R.id.tv_analysis_logic, "field 'logic'", TextView.class);
    target.writing = Utils.findRequiredViewAsType(source, R.id.tv_analysis_writing, "field 'writing'", TextView.class);
    // The four labels bind to the progress text ids, matching the progressYi to progressSi bars
    // above.
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.tv_analysis_progress_yi, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.tv_analysis_progress_er, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.tv_analysis_progress_san, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.tv_analysis_progress_si, "field 'textView4'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalysisActivity target = this.target;
    // A second unbind throws instead of passing silently. The target is cleared before the fields,
    // so a repeat call always hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views, and any later use of these fields in the
    // activity throws NullPointerException.
    target.toolbar = null;
    target.recycler = null;
    target.columnChart = null;
    target.lineChart = null;
    target.progressYi = null;
    target.progressEr = null;
    target.progressSan = null;
    target.progressSi = null;
    target.english = null;
    target.math = null;
    target.logic = null;
    target.writing = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.pb = null;
  }
}
