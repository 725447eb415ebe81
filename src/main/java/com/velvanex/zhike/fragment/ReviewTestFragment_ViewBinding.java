/*
 * Connects ReviewTestFragment's recycler, noData and pb fields to the views with matching ids in
 * source, and releases them on unbind. Its shape matches the programme binding, but with the
 * review-test ids.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class ReviewTestFragment_ViewBinding implements Unbinder {
  private ReviewTestFragment target;

  @UiThread
  public ReviewTestFragment_ViewBinding(ReviewTestFragment target, View source) {
    this.target = target;

    // Each required lookup fails at once, naming the field, when the id is missing or the view has
    // another type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_review_test, "field 'recycler'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.tv_review_test_no_data, "field 'noData'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewTestFragment target = this.target;
    // Unbinding twice throws, because target was nulled on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recycler = null;
    target.noData = null;
    target.pb = null;
  }
}
