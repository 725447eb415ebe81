/*
 * Connects HomePageFragment's eleven view fields to a view tree. The constructor finds each id in
 * source, casts the view to the field's type and assigns it into the fragment, and unbind later
 * sets the same eleven fields back to null. unbind may run only once per instance.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.youth.banner.Banner;

public class HomePageFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value afterwards marks the bindings as
   * released.
   */
  private HomePageFragment target;

  @UiThread
  public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or names a view of another
    // type; the quoted field text only labels that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.br_home_icon_banner, "field 'banner'", Banner.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_home_pager, "field 'toolbar'", Toolbar.class);
    target.subjectDetails = Utils.findRequiredViewAsType(source, R.id.rv_home_subject_details, "field 'subjectDetails'", RecyclerView.class);
    target.estimateTime = Utils.findRequiredViewAsType(source, R.id.tv_home_estimate_time, "field 'estimateTime'", TextView.class);
    target.todayTime = Utils.findRequiredViewAsType(source, R.id.tv_home_today_time, "field 'todayTime'", TextView.class);
    target.surplusTime = Utils.findRequiredViewAsType(source, R.id.tv_home_surplus_time, "field 'surplusTime'", TextView.class);
    target.todayProgramme = Utils.findRequiredViewAsType(source, R.id.tv_home_btn_today_programme, "field 'todayProgramme'", TextView.class);
    target.todaySign = Utils.findRequiredViewAsType(source, R.id.tv_home_btn_today_sign, "field 'todaySign'", TextView.class);
    target.signTime = Utils.findRequiredViewAsType(source, R.id.tv_home_sign_time, "field 'signTime'", TextView.class);
    target.soulSoother = Utils.findRequiredViewAsType(source, R.id.tv_home_soul_soother, "field 'soulSoother'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields sees null.
    target.banner = null;
    target.toolbar = null;
    target.subjectDetails = null;
    target.estimateTime = null;
    target.todayTime = null;
    target.surplusTime = null;
    target.todayProgramme = null;
    target.todaySign = null;
    target.signTime = null;
    target.soulSoother = null;
    target.pb = null;
  }
}
