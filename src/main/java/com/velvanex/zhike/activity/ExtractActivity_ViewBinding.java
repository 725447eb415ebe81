/*
 * ButterKnife binding for ExtractActivity: the constructor looks up each bound view by id in the
 * source view and stores it in the activity's matching field, and unbind clears those fields
 * again. Lookups go through findRequiredViewAsType, which throws if a view is missing or of the
 * wrong type and names the field in the message.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.AmountEditText;

public class ExtractActivity_ViewBinding implements Unbinder {
  private ExtractActivity target;

  @UiThread
  public ExtractActivity_ViewBinding(ExtractActivity target) {
    // When no source is given, the activity's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtractActivity_ViewBinding(ExtractActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_extract, "field 'toolbar'", Toolbar.class);
    target._extract = Utils.findRequiredViewAsType(source, R.id._extract, "field '_extract'", RelativeLayout.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.tv_extract_card_number, "field 'number'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.et_extract_money, "field 'money'", AmountEditText.class);
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.tt_extract_all_money, "field 'allMoney'", TextView.class);
    target.exceedMoney = Utils.findRequiredViewAsType(source, R.id.tv_extract_exceed_money, "field 'exceedMoney'", TextView.class);
    target.extract = Utils.findRequiredViewAsType(source, R.id.bt_extract_extract, "field 'extract'", Button.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_extract_layout, "field 'layout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractActivity target = this.target;
    // this.target is cleared before the fields, so a second unbind call fails here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target._extract = null;
    target.number = null;
    target.money = null;
    target.allMoney = null;
    target.exceedMoney = null;
    target.extract = null;
    target.layout = null;
    target.pb = null;
  }
}
