/*
 * Connects ReviewDetailsActivity's view fields to the views in its layout, and clears them again.
 * The constructor looks up each id in a source view and writes the result into the matching field.
 * unbind sets every field back to null and may run only once.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class ReviewDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state is how a second unbind is detected.
   */
  private ReviewDetailsActivity target;

  @UiThread
  public ReviewDetailsActivity_ViewBinding(ReviewDetailsActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewDetailsActivity_ViewBinding(ReviewDetailsActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type raises an error naming the
    // field, rather than leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_review_details, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_review_details_title, "field 'title'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.iv_review_details_img, "field 'img'", ImageView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.tv_review_details_answer, "field 'answer'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.tv_review_details_score, "field 'score'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.tv_review_details_recycler, "field 'recycler'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.ll_review_details_no, "field 'noData'", LinearLayout.class);
    target.yesData = Utils.findRequiredViewAsType(source, R.id.ll_review_details_yes, "field 'yesData'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewDetailsActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the activity from holding on to its views after unbinding.
    target.toolbar = null;
    target.title = null;
    target.img = null;
    target.answer = null;
    target.score = null;
    target.recycler = null;
    target.pb = null;
    target.noData = null;
    target.yesData = null;
  }
}
