/*
 * Binds MistakesIndexActivity's toolbar and its three four-element view arrays, then clears them
 * in unbind. Each array is built in the same subject order as the activity's @BindViews
 * annotations (English, math, logic, writing), which is the order onItemText and widgetClick index
 * into. Every lookup throws, naming the field, if its view is missing, and the typed lookups also
 * throw if the view has the wrong type.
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

public class MistakesIndexActivity_ViewBinding implements Unbinder {
  private MistakesIndexActivity target;

  @UiThread
  public MistakesIndexActivity_ViewBinding(MistakesIndexActivity target) {
    // The search root defaults to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MistakesIndexActivity_ViewBinding(MistakesIndexActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.goTestTextViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_mistakes_english_go, "field 'goTestTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mistakes_math_go, "field 'goTestTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mistakes_logic_go, "field 'goTestTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mistakes_write_go, "field 'goTestTextViews'", TextView.class));
    target.countTextViews = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_mistakes_english_count, "field 'countTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mistakes_math_count, "field 'countTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mistakes_logic_count, "field 'countTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_mistakes_write_count, "field 'countTextViews'", TextView.class));
    // itemViews are plain Views, so these lookups check only that each view exists, not its type.
    target.itemViews = Utils.arrayOf(
        Utils.findRequiredView(source, R.id.ll_mistakes_english_item, "field 'itemViews'"), 
        Utils.findRequiredView(source, R.id.ll_mistakes_math_item, "field 'itemViews'"), 
        Utils.findRequiredView(source, R.id.ll_mistakes_logic_item, "field 'itemViews'"), 
        Utils.findRequiredView(source, R.id.ll_mistakes_write_item, "field 'itemViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    MistakesIndexActivity target = this.target;
    // A second unbind throws. After the first one, the activity's bound fields are null again, so
    // they must not be used after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.goTestTextViews = null;
    target.countTextViews = null;
    target.itemViews = null;
  }
}
