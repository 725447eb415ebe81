/*
 * Connects MeFragment's head, name, signTime and pb fields to the views with matching ids in
 * source, and clears them again on unbind. The menu entries are not covered, because the fragment
 * finds them through its activity.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when a required id is missing or has
    // another type.
    target.head = Utils.findRequiredViewAsType(source, R.id.civ_me_icon_head, "field 'head'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_me_name, "field 'name'", TextView.class);
    target.signTime = Utils.findRequiredViewAsType(source, R.id.tv_me_sign_time, "field 'signTime'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // target is nulled before the fields, so a second unbind call reaches this check and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.head = null;
    target.name = null;
    target.signTime = null;
    target.pb = null;
  }
}
