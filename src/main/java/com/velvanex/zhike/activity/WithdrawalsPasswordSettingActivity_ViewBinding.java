/*
 * Connects WithdrawalsPasswordSettingActivity's view fields to its toolbar, the two password
 * inputs, the phone and code inputs, the prompt, the get-code label, the confirm button and the
 * spinner, and clears them on unbind. The one-argument constructor searches from the window's
 * decor view, and the other from any root passed in. A missing view or one of the wrong type fails
 * the binding, with the quoted field name in the error.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class WithdrawalsPasswordSettingActivity_ViewBinding implements Unbinder {
  private WithdrawalsPasswordSettingActivity target;

  @UiThread
  public WithdrawalsPasswordSettingActivity_ViewBinding(WithdrawalsPasswordSettingActivity target) {
    // Searching from the decor view means the layout must already be set on the window when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalsPasswordSettingActivity_ViewBinding(WithdrawalsPasswordSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_withdrawals_password_setting, "field 'toolbar'", Toolbar.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_withdrawals_password_setting, "field 'password'", EditText.class);
    target.passwordConfirm = Utils.findRequiredViewAsType(source, R.id.et_withdrawals_password_setting_confirm, "field 'passwordConfirm'", EditText.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.et_withdrawals_password_setting_call, "field 'call'", EditText.class);
    target.prompt = Utils.findRequiredViewAsType(source, R.id.tv_withdrawals_password_setting_prompt, "field 'prompt'", TextView.class);
    target.yzm = Utils.findRequiredViewAsType(source, R.id.et_withdrawals_password_setting_yzm, "field 'yzm'", EditText.class);
    target.getYzm = Utils.findRequiredViewAsType(source, R.id.tv_withdrawals_password_setting_get_yzm, "field 'getYzm'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.bt_withdrawals_password_setting_confirm, "field 'confirm'", Button.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsPasswordSettingActivity target = this.target;
    // A repeated unbind fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null the activity no longer refers to its views, so any callback that touches
    // them after unbind throws NullPointerException.
    target.toolbar = null;
    target.password = null;
    target.passwordConfirm = null;
    target.call = null;
    target.prompt = null;
    target.yzm = null;
    target.getYzm = null;
    target.confirm = null;
    target.pb = null;
  }
}
