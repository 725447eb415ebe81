/*
 * Binds TaskFinishActivity's four view fields by id from a root view and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the root, so the content
 * view must already be set. findRequiredViewAsType looks up each id and checks its type. unbind
 * nulls the target, so a second call throws IllegalStateException.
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

public class TaskFinishActivity_ViewBinding implements Unbinder {
  private TaskFinishActivity target;

  @UiThread
  public TaskFinishActivity_ViewBinding(TaskFinishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaskFinishActivity_ViewBinding(TaskFinishActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_task_finish, "field 'toolbar'", Toolbar.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_task_finish_content, "field 'content'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.bt_task_finish_next, "field 'next'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.pb = null;
    target.content = null;
    target.next = null;
  }
}
