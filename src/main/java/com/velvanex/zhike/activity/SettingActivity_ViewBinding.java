/*
 * Connects SettingActivity's view fields to the views in its layout (toolbar, agreement and update
 * texts and loading bar), and clears them again through Butter Knife's Unbinder contract. The one-
 * argument constructor searches the window's decor view, and the two-argument one searches any
 * given root.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'textView'", TextView.class);
    target.updateTextView = Utils.findRequiredViewAsType(source, R.id.tv_update_app, "field 'updateTextView'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textView = null;
    target.updateTextView = null;
    target.pb = null;
  }
}
