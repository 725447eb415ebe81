/*
 * Binds RegisterActivity's eight view fields by looking up each id in a root view, the decor view
 * by default, and assigning the typed result directly to the activity's fields. unbind clears the
 * target and every field once; calling it again throws IllegalStateException.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or belongs to another view type, and the
    // quoted field name appears in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_register, "field 'toolbar'", Toolbar.class);
    target.rCall = Utils.findRequiredViewAsType(source, R.id.et_register_call, "field 'rCall'", EditText.class);
    target.rYzm = Utils.findRequiredViewAsType(source, R.id.et_register_yzm, "field 'rYzm'", EditText.class);
    target.rGetYzm = Utils.findRequiredViewAsType(source, R.id.bt_register_getyzm, "field 'rGetYzm'", Button.class);
    target.rPassword = Utils.findRequiredViewAsType(source, R.id.et_register_password, "field 'rPassword'", EditText.class);
    target.rNewPassword = Utils.findRequiredViewAsType(source, R.id.et_register_new_password, "field 'rNewPassword'", EditText.class);
    target.rOk = Utils.findRequiredViewAsType(source, R.id.bt_register_ok, "field 'rOk'", Button.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // target is nulled before the fields, so a repeated unbind reaches this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rCall = null;
    target.rYzm = null;
    target.rGetYzm = null;
    target.rPassword = null;
    target.rNewPassword = null;
    target.rOk = null;
    target.pb = null;
  }
}
