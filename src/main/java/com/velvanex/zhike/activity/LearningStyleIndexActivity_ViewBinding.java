/*
 * Binds LearningStyleIndexActivity's @BindView fields the ButterKnife way. The constructor looks
 * up each view by id under a root view, checks its class and writes it straight into the
 * activity's field, and unbind clears them again. Because the fields are written directly from
 * this class, they must stay non-private and in the same package.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class LearningStyleIndexActivity_ViewBinding implements Unbinder {
  private LearningStyleIndexActivity target;

  @UiThread
  public LearningStyleIndexActivity_ViewBinding(LearningStyleIndexActivity target) {
    // With no root given, the window's decor view is searched, so the views are only found after
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningStyleIndexActivity_ViewBinding(LearningStyleIndexActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted text names the field in that message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_learning_style_index, "field 'toolbar'", Toolbar.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.tv_learning_style_index_1, "field 'textView1'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.tv_learning_style_index_2, "field 'textView2'", TextView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.tv_learning_style_index_3, "field 'textView3'", TextView.class);
    target.textView4 = Utils.findRequiredViewAsType(source, R.id.tv_learning_style_index_4, "field 'textView4'", TextView.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.tv_learning_style_index_5, "field 'textView5'", TextView.class);
    target.textView6 = Utils.findRequiredViewAsType(source, R.id.tv_learning_style_index_6, "field 'textView6'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.bt_learning_style_index_start, "field 'start'", Button.class);
    target.see = Utils.findRequiredViewAsType(source, R.id.bt_learning_style_index_see, "field 'see'", Button.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningStyleIndexActivity target = this.target;
    // Unbinding is allowed once: target is set to null before the fields are cleared, so a second
    // call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textView1 = null;
    target.textView2 = null;
    target.textView3 = null;
    target.textView4 = null;
    target.textView5 = null;
    target.textView6 = null;
    target.start = null;
    target.see = null;
    target.pb = null;
  }
}
