/*
 * Binds MainActivity's tab containers, icons, labels and progress bar to their views by id, and
 * clears them again on unbind. Each lookup requires the view to exist with the given type;
 * otherwise ButterKnife throws, naming the field in the message.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.ltHome = Utils.findRequiredViewAsType(source, R.id.lt_main_homepage, "field 'ltHome'", LinearLayout.class);
    target.ltTask = Utils.findRequiredViewAsType(source, R.id.lt_main_task, "field 'ltTask'", LinearLayout.class);
    target.ltTest = Utils.findRequiredViewAsType(source, R.id.lt_main_test, "field 'ltTest'", LinearLayout.class);
    target.ltMy = Utils.findRequiredViewAsType(source, R.id.lt_main_my, "field 'ltMy'", LinearLayout.class);
    target.ivHome = Utils.findRequiredViewAsType(source, R.id.iv_main_icon_homepage, "field 'ivHome'", ImageView.class);
    target.ivTask = Utils.findRequiredViewAsType(source, R.id.iv_main_icon_task, "field 'ivTask'", ImageView.class);
    target.ivTest = Utils.findRequiredViewAsType(source, R.id.iv_main_icon_test, "field 'ivTest'", ImageView.class);
    target.ivMy = Utils.findRequiredViewAsType(source, R.id.iv_main_icon_my, "field 'ivMy'", ImageView.class);
    target.tvHome = Utils.findRequiredViewAsType(source, R.id.tv_main_homepage, "field 'tvHome'", TextView.class);
    target.tvTask = Utils.findRequiredViewAsType(source, R.id.tv_main_task, "field 'tvTask'", TextView.class);
    target.tvTest = Utils.findRequiredViewAsType(source, R.id.tv_main_test, "field 'tvTest'", TextView.class);
    target.tvMy = Utils.findRequiredViewAsType(source, R.id.tv_main_my, "field 'tvMy'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of silently repeating. Nulling the
    // fields drops the activity's references to the views while the activity object lives on.
    this.target = null;

    target.ltHome = null;
    target.ltTask = null;
    target.ltTest = null;
    target.ltMy = null;
    target.ivHome = null;
    target.ivTask = null;
    target.ivTest = null;
    target.ivMy = null;
    target.tvHome = null;
    target.tvTask = null;
    target.tvTest = null;
    target.tvMy = null;
    target.pb = null;
  }
}
