/*
 * Connects WalletActivity's view fields to the views in its layout, and clears them again through
 * Butter Knife's Unbinder contract. The one-argument constructor searches the window's decor view,
 * and the two-argument one searches any given root. Each lookup must find a view of the stated
 * type, and the quoted field name is used in the error if it doesn't.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Because the search starts at the decor view, the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_wallet, "field 'toolbar'", Toolbar.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.tv_wallet_money, "field 'money'", TextView.class);
    target.extract = Utils.findRequiredViewAsType(source, R.id.bt_wallet_extract, "field 'extract'", Button.class);
    target.income = Utils.findRequiredViewAsType(source, R.id.fl_wallet_extract_income, "field 'income'", FrameLayout.class);
    target.withdrawals = Utils.findRequiredViewAsType(source, R.id.fl_wallet_extract_withdrawals, "field 'withdrawals'", FrameLayout.class);
    target.cardPackage = Utils.findRequiredViewAsType(source, R.id.fl_wallet_card_package, "field 'cardPackage'", FrameLayout.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.fl_wallet_setting_password, "field 'password'", FrameLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, so any use of them after
    // unbind throws NullPointerException.
    target.toolbar = null;
    target.money = null;
    target.extract = null;
    target.income = null;
    target.withdrawals = null;
    target.cardPackage = null;
    target.password = null;
    target.pb = null;
  }
}
