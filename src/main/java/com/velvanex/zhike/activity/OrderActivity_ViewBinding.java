/*
 * Connects the thirteen view fields of OrderActivity to views found by id, and clears them on
 * unbind. These are the toolbar, order header, plan list, payment images, price lines, buy text
 * and progress bar. The one-argument constructor looks under the window's decor view, the other
 * under a given root view.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target, View source) {
    this.target = target;

    // Every lookup is required. A missing id or a view of the wrong type makes construction fail
    // with an exception whose message uses the field text passed here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_order, "field 'toolbar'", Toolbar.class);
    target.Num = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'Num'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'time'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_order_recycler, "field 'recycler'", RecyclerView.class);
    target.wx = Utils.findRequiredViewAsType(source, R.id.iv_order_btn_wx, "field 'wx'", ImageView.class);
    target.zfb = Utils.findRequiredViewAsType(source, R.id.iv_order_btn_zfb, "field 'zfb'", ImageView.class);
    target.balance = Utils.findRequiredViewAsType(source, R.id.tv_order_balance, "field 'balance'", TextView.class);
    target.planNum = Utils.findRequiredViewAsType(source, R.id.tv_order_plan_num, "field 'planNum'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'money'", TextView.class);
    target.reduceMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_reduce_money, "field 'reduceMoney'", TextView.class);
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_all_money, "field 'allMoney'", TextView.class);
    target.buy = Utils.findRequiredViewAsType(source, R.id.tv_order_buy, "field 'buy'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied into a local and the field is nulled first, so a repeated unbind throws
    // instead of clearing twice.
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so callbacks that touch them must not run
    // after unbinding.
    target.toolbar = null;
    target.Num = null;
    target.time = null;
    target.recycler = null;
    target.wx = null;
    target.zfb = null;
    target.balance = null;
    target.planNum = null;
    target.money = null;
    target.reduceMoney = null;
    target.allMoney = null;
    target.buy = null;
    target.pb = null;
  }
}
