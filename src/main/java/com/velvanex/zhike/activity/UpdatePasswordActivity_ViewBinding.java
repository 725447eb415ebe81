/*
 * Binds UpdatePasswordActivity's toolbar, three password EditTexts, confirm button and progress
 * bar by looking each one up by resource ID under a root view and assigning it to the activity's
 * fields, then clears those fields again on unbind. The binder must be created after the layout is
 * inflated, and unbind may run only once.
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

public class UpdatePasswordActivity_ViewBinding implements Unbinder {
  private UpdatePasswordActivity target;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view has to be
    // set before this binder is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePasswordActivity_ViewBinding(UpdatePasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the ID is absent from the layout or the
    // view found is not of the stated type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_update_password, "field 'toolbar'", Toolbar.class);
    target.oldPwd = Utils.findRequiredViewAsType(source, R.id.et_update_password_old_pwd, "field 'oldPwd'", EditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.et_update_password_new_pwd, "field 'newPwd'", EditText.class);
    target.nextPwd = Utils.findRequiredViewAsType(source, R.id.et_update_password_next_pwd, "field 'nextPwd'", EditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.bt_update_password_confirm, "field 'confirm'", Button.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePasswordActivity target = this.target;
    // Clearing target first is what makes a second unbind call throw instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.oldPwd = null;
    target.newPwd = null;
    target.nextPwd = null;
    target.confirm = null;
    target.pb = null;
  }
}
