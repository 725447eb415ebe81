/*
 * Binds LoginActivity's sixteen @BindView fields the ButterKnife way. Each view is found by id
 * under a root view, checked against its class and stored directly in the activity, so those
 * fields must stay non-private and in this package. unbind sets every one of them back to null, so
 * code that touches them afterwards gets null.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches the window's decor view, so it finds the views only after
    // setContentView. LoginActivity calls setContentView first in its onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the view has another class, and
    // the message names the field. The lookups run in a different order from the field
    // declarations, which has no effect.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_login, "field 'toolbar'", Toolbar.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.et_login_call, "field 'call'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'password'", EditText.class);
    target.yzm = Utils.findRequiredViewAsType(source, R.id.et_login_msm_yzm, "field 'yzm'", EditText.class);
    target.mLand = Utils.findRequiredViewAsType(source, R.id.bt_login_land, "field 'mLand'", Button.class);
    target.mForget = Utils.findRequiredViewAsType(source, R.id.tv_login_forget, "field 'mForget'", TextView.class);
    target.mSms = Utils.findRequiredViewAsType(source, R.id.tv_login_sms, "field 'mSms'", TextView.class);
    target.mRegister = Utils.findRequiredViewAsType(source, R.id.tv_login_register, "field 'mRegister'", TextView.class);
    target.mQQ = Utils.findRequiredViewAsType(source, R.id.iv_login_qq, "field 'mQQ'", ImageView.class);
    target.mWX = Utils.findRequiredViewAsType(source, R.id.iv_login_wx, "field 'mWX'", ImageView.class);
    target.mWB = Utils.findRequiredViewAsType(source, R.id.iv_login_wb, "field 'mWB'", ImageView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.lt_login_layout, "field 'layout'", LinearLayout.class);
    target.smsLayout = Utils.findRequiredViewAsType(source, R.id.lt_login_sms_layout, "field 'smsLayout'", LinearLayout.class);
    target.mGetYzm = Utils.findRequiredViewAsType(source, R.id.bt_login_msm_getyzm, "field 'mGetYzm'", Button.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
    // The eye icon is bound like the rest, and setListener needs it in place before it can add its
    // click listener.
    target.visiblePasswordImageView = Utils.findRequiredViewAsType(source, R.id.iv_visible_password, "field 'visiblePasswordImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first call already set target to null before clearing
    // the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.call = null;
    target.password = null;
    target.yzm = null;
    target.mLand = null;
    target.mForget = null;
    target.mSms = null;
    target.mRegister = null;
    target.mQQ = null;
    target.mWX = null;
    target.mWB = null;
    target.layout = null;
    target.smsLayout = null;
    target.mGetYzm = null;
    target.pb = null;
    target.visiblePasswordImageView = null;
  }
}
