/*
 * Binds only the toolbar of LearningStyleAnalysisActivity by ID and clears it on unbind. Binding
 * fails straight away when that view is missing or is not a Toolbar.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class LearningStyleAnalysisActivity_ViewBinding implements Unbinder {
  private LearningStyleAnalysisActivity target;

  @UiThread
  public LearningStyleAnalysisActivity_ViewBinding(LearningStyleAnalysisActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningStyleAnalysisActivity_ViewBinding(LearningStyleAnalysisActivity target, View source) {
    this.target = target;

    // The lookup is required, so a layout without this ID makes the constructor throw.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_learning_style_analysis, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningStyleAnalysisActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes unbind single-use; a second call throws
    // IllegalStateException.
    this.target = null;

    target.toolbar = null;
  }
}
