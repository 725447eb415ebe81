/*
 * Finds the password settings screen's toolbar and its three text views by resource id and stores
 * them in the matching fields of PasswordSettingActivity; unbind later clears those fields. The
 * one-argument constructor searches from the window's decor view, so the activity's content view
 * must already be set. Each lookup is a required one, so a layout that lacks one of these ids, or
 * holds a view of another type under it, makes binding fail instead of leaving a null field.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class PasswordSettingActivity_ViewBinding implements Unbinder {
  private PasswordSettingActivity target;

  @UiThread
  public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordSettingActivity_ViewBinding(PasswordSettingActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_password_setting, "field 'toolbar'", Toolbar.class);
    target.withdrawals = Utils.findRequiredViewAsType(source, R.id.tv_password_setting_withdrawals, "field 'withdrawals'", TextView.class);
    target.update = Utils.findRequiredViewAsType(source, R.id.tv_password_setting_update, "field 'update'", TextView.class);
    target.forget = Utils.findRequiredViewAsType(source, R.id.tv_password_setting_forget, "field 'forget'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordSettingActivity target = this.target;
    // Unbinding works only once: the first call nulls target, so a second call finds it null and
    // throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields drops its references to views of a layout that is going
    // away.
    target.toolbar = null;
    target.withdrawals = null;
    target.update = null;
    target.forget = null;
  }
}
