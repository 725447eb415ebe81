/*
 * Binds six views of the activity's layout to its fields and clears them: the constructors find
 * each view by id under a root view and cast it to the field's type, and unbind nulls the same
 * fields and may run only once.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.ZViewPager;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

public class ThoroughlyTestActivity_ViewBinding implements Unbinder {
  private ThoroughlyTestActivity target;

  @UiThread
  public ThoroughlyTestActivity_ViewBinding(ThoroughlyTestActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThoroughlyTestActivity_ViewBinding(ThoroughlyTestActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // name labels that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_thoroughly_test, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_thoroughly_test_title, "field 'title'", TextView.class);
    target.zpb = Utils.findRequiredViewAsType(source, R.id.zpb_thoroughly_test, "field 'zpb'", ZzHorizontalProgressBar.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.vp_thoroughly_test_pager, "field 'pager'", ZViewPager.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.tv_thoroughly_test_num, "field 'num'", TextView.class);
    target.bar = Utils.findRequiredViewAsType(source, R.id.pb_thoroughly_test_progress, "field 'bar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThoroughlyTestActivity target = this.target;
    // The first unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.zpb = null;
    target.pager = null;
    target.num = null;
    target.bar = null;
  }
}
