/*
 * Connects each view field of IncomeRecordActivity to the view with the matching layout id, and
 * clears those fields again in unbind.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class IncomeRecordActivity_ViewBinding implements Unbinder {
  private IncomeRecordActivity target;

  @UiThread
  public IncomeRecordActivity_ViewBinding(IncomeRecordActivity target) {
    // With no explicit source view, the window's decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeRecordActivity_ViewBinding(IncomeRecordActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type. The quoted text names the
    // field for error messages.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_income_record, "field 'toolbar'", Toolbar.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.ll_income_record_no_data, "field 'noData'", LinearLayout.class);
    target.yesData = Utils.findRequiredViewAsType(source, R.id.ns_income_record_yes_data, "field 'yesData'", NestedScrollView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_income_record_recycler, "field 'recycler'", RecyclerView.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.tv_income_record_load_more, "field 'loadMore'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeRecordActivity target = this.target;
    // Calling unbind a second time is rejected because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so a repeated unbind fails fast. Nulling the fields
    // afterwards keeps the activity from holding on to its views.
    this.target = null;

    target.toolbar = null;
    target.noData = null;
    target.yesData = null;
    target.recycler = null;
    target.loadMore = null;
    target.pb = null;
  }
}
