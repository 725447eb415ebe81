/*
 * Connects ReviewActivity's view fields to the views in its layout (toolbar and the two tab
 * buttons), and clears them again through Butter Knife's Unbinder contract. The one-argument
 * constructor searches the window's decor view, and the two-argument one searches any given root.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class ReviewActivity_ViewBinding implements Unbinder {
  private ReviewActivity target;

  @UiThread
  public ReviewActivity_ViewBinding(ReviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewActivity_ViewBinding(ReviewActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_review, "field 'toolbar'", Toolbar.class);
    target.test = Utils.findRequiredViewAsType(source, R.id.bt_review_test, "field 'test'", Button.class);
    target.programme = Utils.findRequiredViewAsType(source, R.id.bt_review_programme, "field 'programme'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.test = null;
    target.programme = null;
  }
}
