/*
 * Butter Knife binding for MistakesMLActivity. The constructor looks up each bound view by id
 * under a root view and writes it into the activity's package-private fields. unbind nulls those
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

public class MistakesMLActivity_ViewBinding implements Unbinder {
  private MistakesMLActivity target;

  @UiThread
  public MistakesMLActivity_ViewBinding(MistakesMLActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MistakesMLActivity_ViewBinding(MistakesMLActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name goes into the error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_my_mistakes, "field 'viewPager'", ZViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mistakesTextView = Utils.findRequiredViewAsType(source, R.id.tv_mistakes_details_size, "field 'mistakesTextView'", TextView.class);
    target.rightTextView = Utils.findRequiredViewAsType(source, R.id.tv_mistake_right, "field 'rightTextView'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.tv_mistake_error, "field 'errorTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_mistakes, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MistakesMLActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's view references after unbinding.
    target.viewPager = null;
    target.toolbar = null;
    target.mistakesTextView = null;
    target.rightTextView = null;
    target.errorTextView = null;
    target.progressBar = null;
  }
}
