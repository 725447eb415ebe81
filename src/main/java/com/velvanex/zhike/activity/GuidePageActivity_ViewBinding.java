/*
 * ButterKnife binding for GuidePageActivity: it looks up the pager and the two image views by id
 * in the source view, or in the decor view when none is given, and stores them in the activity's
 * fields. unbind sets them back to null and throws if it is called a second time.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class GuidePageActivity_ViewBinding implements Unbinder {
  private GuidePageActivity target;

  @UiThread
  public GuidePageActivity_ViewBinding(GuidePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuidePageActivity_ViewBinding(GuidePageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_guide_pager, "field 'viewPager'", ViewPager.class);
    target.jump = Utils.findRequiredViewAsType(source, R.id.vp_iv_jump, "field 'jump'", ImageView.class);
    target.green = Utils.findRequiredViewAsType(source, R.id.vp_iv_green, "field 'green'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuidePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.jump = null;
    target.green = null;
  }
}
