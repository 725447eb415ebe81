/*
 * Finds the programme screen's views by resource id and assigns them to ProgrammeActivity's
 * fields: the toolbar, the bought and unbought recycler views, the upgrade text, the two section
 * layouts and the loading bar. unbind nulls the same fields again. The activity's callbacks read
 * these fields directly, so they are only usable between binding and unbinding.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class ProgrammeActivity_ViewBinding implements Unbinder {
  private ProgrammeActivity target;

  @UiThread
  public ProgrammeActivity_ViewBinding(ProgrammeActivity target) {
    // Searching from the decor view needs the content view to be set first; otherwise the required
    // lookups find nothing and fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProgrammeActivity_ViewBinding(ProgrammeActivity target, View source) {
    this.target = target;

    // Every lookup is required, so a missing id or a view of the wrong type fails here rather than
    // leaving a null field for later code to trip on.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_programme, "field 'toolbar'", Toolbar.class);
    target.noBuy = Utils.findRequiredViewAsType(source, R.id.rv_programme_no_buy, "field 'noBuy'", RecyclerView.class);
    target.upgrade = Utils.findRequiredViewAsType(source, R.id.tv_programme_upgrade, "field 'upgrade'", TextView.class);
    target.yesBuy = Utils.findRequiredViewAsType(source, R.id.rv_programme_yes_buy, "field 'yesBuy'", RecyclerView.class);
    target.no = Utils.findRequiredViewAsType(source, R.id.ll_programme_no_buy_layout, "field 'no'", LinearLayout.class);
    target.yes = Utils.findRequiredViewAsType(source, R.id.ll_programme_yes_buy_layout, "field 'yes'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgrammeActivity target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.noBuy = null;
    target.upgrade = null;
    target.yesBuy = null;
    target.no = null;
    target.yes = null;
    target.pb = null;
  }
}
