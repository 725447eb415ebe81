/*
 * ButterKnife binding for ExtractRecordActivity: it fills the activity's bound view fields by id
 * from the given source view and clears them again in unbind. findRequiredViewAsType throws if a
 * view is absent or not of the expected type, and puts the field name in the message.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class ExtractRecordActivity_ViewBinding implements Unbinder {
  private ExtractRecordActivity target;

  @UiThread
  public ExtractRecordActivity_ViewBinding(ExtractRecordActivity target) {
    // The one-argument form searches the activity's decor view, so it works only after the content
    // view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExtractRecordActivity_ViewBinding(ExtractRecordActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_extract_record, "field 'toolbar'", Toolbar.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.ll_extract_record_no_data, "field 'noData'", LinearLayout.class);
    target.yesData = Utils.findRequiredViewAsType(source, R.id.ns_extract_record_yes_data, "field 'yesData'", NestedScrollView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_extract_record_recycler, "field 'recycler'", RecyclerView.class);
    target.loadMore = Utils.findRequiredViewAsType(source, R.id.tv_extract_record_load_more, "field 'loadMore'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExtractRecordActivity target = this.target;
    // A second unbind fails here because target was nulled on the first call, before the fields
    // were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.noData = null;
    target.yesData = null;
    target.recycler = null;
    target.loadMore = null;
    target.pb = null;
  }
}
