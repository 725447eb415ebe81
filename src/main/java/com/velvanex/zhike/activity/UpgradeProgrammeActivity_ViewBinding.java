/*
 * Wires UpgradeProgrammeActivity's eight bound views to its fields when constructed and nulls them
 * again in unbind: the toolbar, the count and total labels, both RecyclerViews, the purchase
 * button, the advert text and the progress bar. The one-argument constructor roots the lookup at
 * the window decor view, so the layout must already be set. Any ID missing from the layout, or
 * bound to a view of another type, aborts construction with an exception naming the field.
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

public class UpgradeProgrammeActivity_ViewBinding implements Unbinder {
  private UpgradeProgrammeActivity target;

  @UiThread
  public UpgradeProgrammeActivity_ViewBinding(UpgradeProgrammeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeProgrammeActivity_ViewBinding(UpgradeProgrammeActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_upgrade, "field 'toolbar'", Toolbar.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_programme_num, "field 'num'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_programme_money, "field 'money'", TextView.class);
    target.reData = Utils.findRequiredViewAsType(source, R.id.rv_upgrade_programme_data, "field 'reData'", RecyclerView.class);
    target.programme = Utils.findRequiredViewAsType(source, R.id.rv_upgrade_programme, "field 'programme'", RecyclerView.class);
    target.purchase = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_programme_purchase, "field 'purchase'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_upgrade_programme_content, "field 'content'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeProgrammeActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer refers to its views, and any later code touching these
    // fields finds them null.
    target.toolbar = null;
    target.num = null;
    target.money = null;
    target.reData = null;
    target.programme = null;
    target.purchase = null;
    target.content = null;
    target.pb = null;
  }
}
