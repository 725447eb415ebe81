/*
 * Butter Knife binding for MyProgrammeActivity. The constructor finds each bound view by id under
 * a root view and stores it in the activity's package-private fields. unbind clears them and may
 * be called only once.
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

public class MyProgrammeActivity_ViewBinding implements Unbinder {
  private MyProgrammeActivity target;

  @UiThread
  public MyProgrammeActivity_ViewBinding(MyProgrammeActivity target) {
    // Uses the window's decor view as the root, so the layout must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyProgrammeActivity_ViewBinding(MyProgrammeActivity target, View source) {
    this.target = target;

    // Throws if a view is missing or has the wrong type, with the quoted field name in the
    // message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_my_programme, "field 'toolbar'", Toolbar.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.tv_my_programme_num, "field 'num'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.tv_my_programme_money, "field 'money'", TextView.class);
    target.reData = Utils.findRequiredViewAsType(source, R.id.rv_my_programme_data, "field 'reData'", RecyclerView.class);
    target.programme = Utils.findRequiredViewAsType(source, R.id.rv_my_programme, "field 'programme'", RecyclerView.class);
    target.purchase = Utils.findRequiredViewAsType(source, R.id.tv_my_programme_purchase, "field 'purchase'", TextView.class);
    // content is bound here, though the activity's shown code never reads it.
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_my_programme_content, "field 'content'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyProgrammeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views held by the activity.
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
