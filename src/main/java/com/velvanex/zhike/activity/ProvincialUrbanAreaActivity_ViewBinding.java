/*
 * Binds the toolbar and the province and city recycler views of the address picker to
 * ProvincialUrbanAreaActivity's fields by resource id, and nulls them on unbind. Every lookup is
 * required, so a layout missing one of these ids fails at bind time.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class ProvincialUrbanAreaActivity_ViewBinding implements Unbinder {
  private ProvincialUrbanAreaActivity target;

  @UiThread
  public ProvincialUrbanAreaActivity_ViewBinding(ProvincialUrbanAreaActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view has to be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProvincialUrbanAreaActivity_ViewBinding(ProvincialUrbanAreaActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_address, "field 'toolbar'", Toolbar.class);
    target.prov = Utils.findRequiredViewAsType(source, R.id.rv_address_sheng, "field 'prov'", RecyclerView.class);
    target.city = Utils.findRequiredViewAsType(source, R.id.rv_address_shi, "field 'city'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProvincialUrbanAreaActivity target = this.target;
    // Only the first unbind clears the fields; a later call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.prov = null;
    target.city = null;
  }
}
