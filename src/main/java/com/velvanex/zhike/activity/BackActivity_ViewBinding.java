/*
 * Binds BackActivity's eight @BindView fields from the decor view and nulls them all on unbind,
 * which may run only once.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class BackActivity_ViewBinding implements Unbinder {
  private BackActivity target;

  @UiThread
  public BackActivity_ViewBinding(BackActivity target) {
    // The decor view is the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackActivity_ViewBinding(BackActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing or the view is of another
    // type. The ids must match the @BindView annotations.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbar'", Toolbar.class);
    target.bCall = Utils.findRequiredViewAsType(source, R.id.et_back_call, "field 'bCall'", EditText.class);
    target.bYzm = Utils.findRequiredViewAsType(source, R.id.et_back_yzm, "field 'bYzm'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_back_password, "field 'password'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.ed_back_new_password, "field 'newPassword'", EditText.class);
    target.bGetYzm = Utils.findRequiredViewAsType(source, R.id.bt_back_get_yzm, "field 'bGetYzm'", Button.class);
    target.bDetermine = Utils.findRequiredViewAsType(source, R.id.bt_back_determine, "field 'bDetermine'", Button.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackActivity target = this.target;
    // The target is cleared before the fields, so a second unbind always throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bCall = null;
    target.bYzm = null;
    target.password = null;
    target.newPassword = null;
    target.bGetYzm = null;
    target.bDetermine = null;
    target.pb = null;
  }
}
