/*
 * Connects MistakesActivity's view fields to the views in its layout (toolbar, chapter list and
 * empty-state text), and clears them again through Butter Knife's Unbinder contract. The one-
 * argument constructor searches the window's decor view, and the two-argument one searches any
 * given root.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class MistakesActivity_ViewBinding implements Unbinder {
  private MistakesActivity target;

  @UiThread
  public MistakesActivity_ViewBinding(MistakesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MistakesActivity_ViewBinding(MistakesActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.noDataTextView = Utils.findRequiredViewAsType(source, R.id.tv_mistake_no_data, "field 'noDataTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MistakesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.noDataTextView = null;
  }
}
