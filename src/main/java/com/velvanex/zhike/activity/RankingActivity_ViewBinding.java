/*
 * Binds RankingActivity's twelve annotated view fields. The constructor looks up each view by id
 * in the given root, the window's decor view by default, checks its type and writes it straight
 * into the activity's package-visible fields. unbind nulls every field and the stored target, so
 * it can run only once; a second call throws IllegalStateException. The quoted field names serve
 * only as labels in the library's error message.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.CircleImageView;

public class RankingActivity_ViewBinding implements Unbinder {
  private RankingActivity target;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target) {
    // Defaults the search root to the decor view, so the whole window hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, so a layout that drops one of these ids fails here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_ranking, "field 'toolbar'", Toolbar.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.tv_rankin_share, "field 'share'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_rankin_layout, "field 'layout'", LinearLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.sv_ranking_scroll, "field 'scroll'", NestedScrollView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_ranking_erweima, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_ranking_name, "field 'name'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.tv_ranking_num, "field 'num'", TextView.class);
    target.rate = Utils.findRequiredViewAsType(source, R.id.tv_ranking_rate, "field 'rate'", TextView.class);
    target.subjectRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking_subject_ranking, "field 'subjectRanking'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.civ_ranking_head, "field 'head'", CircleImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.ll_ranking_back_layout, "field 'back'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivity target = this.target;
    // target is cleared before the fields, so any later call to unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.share = null;
    target.layout = null;
    target.scroll = null;
    target.image = null;
    target.name = null;
    target.num = null;
    target.rate = null;
    target.subjectRanking = null;
    target.head = null;
    target.back = null;
    target.pb = null;
  }
}
