/*
 * Wires the four @BindView fields of MistakesEnglishActivity to views found by id, either in the
 * activity's decor view or in a given root, and clears them again in unbind. Each lookup throws an
 * exception naming the field if the view is absent or of another type.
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

public class MistakesEnglishActivity_ViewBinding implements Unbinder {
  private MistakesEnglishActivity target;

  @UiThread
  public MistakesEnglishActivity_ViewBinding(MistakesEnglishActivity target) {
    // Without an explicit root, the search covers the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MistakesEnglishActivity_ViewBinding(MistakesEnglishActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_my_mistakes, "field 'viewPager'", ZViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mistakesTextView = Utils.findRequiredViewAsType(source, R.id.tv_mistakes_details_size, "field 'mistakesTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_mistakes, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MistakesEnglishActivity target = this.target;
    // unbind runs once; a second call throws. The target reference is dropped before the fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.toolbar = null;
    target.mistakesTextView = null;
    target.progressBar = null;
  }
}
