/*
 * Binds TodayTaskActivity's six view fields to their layout views by id, and clears them again on
 * unbind.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class TodayTaskActivity_ViewBinding implements Unbinder {
  private TodayTaskActivity target;

  @UiThread
  public TodayTaskActivity_ViewBinding(TodayTaskActivity target) {
    // The window's decor view is used as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TodayTaskActivity_ViewBinding(TodayTaskActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id under source and casts the view to the given class;
    // the quoted field name is used in the error raised when the view is missing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_today_task, "field 'toolbar'", Toolbar.class);
    target.knowledge = Utils.findRequiredViewAsType(source, R.id.bt_today_task_knowledge, "field 'knowledge'", Button.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.bt_today_task_video, "field 'video'", Button.class);
    target.exercises = Utils.findRequiredViewAsType(source, R.id.bt_today_task_exercises, "field 'exercises'", Button.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'tab'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayTaskActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.knowledge = null;
    target.video = null;
    target.exercises = null;
    target.pb = null;
    target.tab = null;
  }
}
