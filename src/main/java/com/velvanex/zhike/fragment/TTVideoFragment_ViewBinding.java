/*
 * Wires TTVideoFragment's annotated fields to the views in a given root by resource id, and clears
 * them again on unbind.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.belsafen.library.BelsaFen;

public class TTVideoFragment_ViewBinding implements Unbinder {
  private TTVideoFragment target;

  @UiThread
  public TTVideoFragment_ViewBinding(TTVideoFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type.
    target.videoSoulSoother = Utils.findRequiredViewAsType(source, R.id.tv_pager_today_task_video_soul_soother, "field 'videoSoulSoother'", TextView.class);
    target.belsaFen = Utils.findRequiredViewAsType(source, R.id.player, "field 'belsaFen'", BelsaFen.class);
    target.noVideo = Utils.findRequiredViewAsType(source, R.id.ll_pager_today_task_video_no, "field 'noVideo'", LinearLayout.class);
    target.yesVideo = Utils.findRequiredViewAsType(source, R.id.ll_pager_today_task_video_yes, "field 'yesVideo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TTVideoFragment target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's null checks on the player skip work once the views
    // are gone.
    target.videoSoulSoother = null;
    target.belsaFen = null;
    target.noVideo = null;
    target.yesVideo = null;
  }
}
