/*
 * Connects InvitingFriends3Fragment's register, pay, pager and pb fields to the views with
 * matching ids in source, and sets them back to null on unbind. Only these four fields are
 * covered; the page lists and texts are looked up in the fragment itself.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class InvitingFriends3Fragment_ViewBinding implements Unbinder {
  private InvitingFriends3Fragment target;

  @UiThread
  public InvitingFriends3Fragment_ViewBinding(InvitingFriends3Fragment target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or has the wrong type. The quoted field name
    // goes into that error message.
    target.register = Utils.findRequiredViewAsType(source, R.id.tv_inviting_friends3_register, "field 'register'", Button.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.tv_inviting_friends3_pay, "field 'pay'", Button.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.inviting_friends3_pager, "field 'pager'", ViewPager.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitingFriends3Fragment target = this.target;
    // A second unbind throws. target is cleared first so that repeat calls can be detected.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.register = null;
    target.pay = null;
    target.pager = null;
    target.pb = null;
  }
}
