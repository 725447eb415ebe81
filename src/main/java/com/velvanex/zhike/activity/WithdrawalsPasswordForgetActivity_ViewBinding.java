/*
 * Connects WithdrawalsPasswordForgetActivity's view fields to the toolbar, the password,
 * confirmation, phone and code inputs, the prompt, the get-code label, the confirm button and the
 * spinner, and clears them again on unbind. The one-argument constructor searches the window's
 * decor view, and the other searches any root it is given. Each lookup must find a view of the
 * stated type, and the quoted field name appears in the error if it doesn't.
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

public class WithdrawalsPasswordForgetActivity_ViewBinding implements Unbinder {
  private WithdrawalsPasswordForgetActivity target;

  @UiThread
  public WithdrawalsPasswordForgetActivity_ViewBinding(WithdrawalsPasswordForgetActivity target) {
    // Because the search starts at the decor view, the layout must already be set on the window
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawalsPasswordForgetActivity_ViewBinding(WithdrawalsPasswordForgetActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_withdrawals_password_forget, "field 'toolbar'", Toolbar.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_withdrawals_password_forget, "field 'password'", EditText.class);
    target.passwordConfirm = Utils.findRequiredViewAsType(source, R.id.et_withdrawals_password_forget_confirm, "field 'passwordConfirm'", EditText.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.et_withdrawals_password_forget_call, "field 'call'", EditText.class);
    target.prompt = Utils.findRequiredViewAsType(source, R.id.tv_withdrawals_password_forget_prompt, "field 'prompt'", TextView.class);
    target.yzm = Utils.findRequiredViewAsType(source, R.id.et_withdrawals_password_forget_yzm, "field 'yzm'", EditText.class);
    target.getYzm = Utils.findRequiredViewAsType(source, R.id.tv_withdrawals_password_forget_get_yzm, "field 'getYzm'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.bt_withdrawals_password_forget_confirm, "field 'confirm'", Button.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsPasswordForgetActivity target = this.target;
    // Calling unbind twice fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these nulls the activity holds no view references, so its click and presenter
    // callbacks would throw NullPointerException if they ran after unbind.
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
