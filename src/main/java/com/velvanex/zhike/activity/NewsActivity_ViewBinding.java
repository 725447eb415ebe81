/*
 * Connects NewsActivity's view fields to the views in its layout (toolbar, message list, load-more
 * link, scroll container and loading bar), and clears them again through Butter Knife's Unbinder
 * contract. The one-argument constructor searches the window's decor view, and the two-argument
 * one searches any given root.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class NewsActivity_ViewBinding implements Unbinder {
  private NewsActivity target;

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsActivity_ViewBinding(NewsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_news, "field 'toolbar'", Toolbar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_news_recycler, "field 'recycler'", RecyclerView.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.tv_news_load_more, "field 'loadMore'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.nc_news_layout, "field 'layout'", NestedScrollView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recycler = null;
    target.loadMore = null;
    target.layout = null;
    target.pb = null;
  }
}
