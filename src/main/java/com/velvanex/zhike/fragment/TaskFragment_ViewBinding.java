/*
 * Connects TaskFragment's annotated view fields to the views in its inflated layout and releases
 * them later. ButterKnife.bind in TaskFragment constructs this object; its constructor looks up
 * each id in the source view and assigns the cast result to the matching package-private field.
 * unbind clears the same fields, so the fragment no longer holds the views.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class TaskFragment_ViewBinding implements Unbinder {
  private TaskFragment target;

  @UiThread
  public TaskFragment_ViewBinding(TaskFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is absent or the view
    // has another type, so every listed id must exist in fragment_task with a matching class.
    target.describe = Utils.findRequiredViewAsType(source, R.id.tv_task_describe, "field 'describe'", TextView.class);
    target.myName = Utils.findRequiredViewAsType(source, R.id.tv_task_name, "field 'myName'", TextView.class);
    target.subjectLayout = Utils.findRequiredViewAsType(source, R.id.ll_task_subject_layout, "field 'subjectLayout'", LinearLayout.class);
    target.subjectName = Utils.findRequiredViewAsType(source, R.id.tv_task_subject_name, "field 'subjectName'", TextView.class);
    target.knowledge = Utils.findRequiredViewAsType(source, R.id.tv_task_knowledge, "field 'knowledge'", TextView.class);
    target.exercises = Utils.findRequiredViewAsType(source, R.id.tv_task_exercises, "field 'exercises'", TextView.class);
    target.micro = Utils.findRequiredViewAsType(source, R.id.tv_task_micro, "field 'micro'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.bt_task_next, "field 'next'", Button.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.describe = null;
    target.myName = null;
    target.subjectLayout = null;
    target.subjectName = null;
    target.knowledge = null;
    target.exercises = null;
    target.micro = null;
    target.next = null;
    target.pb = null;
  }
}
