/*
 * Binds four views of LearningStyleActivity (toolbar, list, progress bar and submit button) by ID
 * and clears them on unbind. A missing view or a view of the wrong class makes the constructor
 * fail, because every lookup is required.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class LearningStyleActivity_ViewBinding implements Unbinder {
  private LearningStyleActivity target;

  @UiThread
  public LearningStyleActivity_ViewBinding(LearningStyleActivity target) {
    // The lookups run against the activity window's decor view, so the content layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LearningStyleActivity_ViewBinding(LearningStyleActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_learning_style, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBar'", ProgressBar.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.bt_submit, "field 'submit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningStyleActivity target = this.target;
    // Clearing the target first makes unbind single-use; a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.submit = null;
  }
}
