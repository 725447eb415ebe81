/*
 * Binds five views of InvitingFriendsActivity by ID into its fields and clears them again on
 * unbind. Each lookup uses findRequiredViewAsType, so a missing ID or a view of the wrong class
 * fails during binding, not on first use.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class InvitingFriendsActivity_ViewBinding implements Unbinder {
  private InvitingFriendsActivity target;

  @UiThread
  public InvitingFriendsActivity_ViewBinding(InvitingFriendsActivity target) {
    // With no root given, the lookups search the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitingFriendsActivity_ViewBinding(InvitingFriendsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_inviting_friends, "field 'toolbar'", Toolbar.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.tv_inviting_friends_share, "field 'share'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_horizon, "field 'viewPager'", ViewPager.class);
    target.help = Utils.findRequiredViewAsType(source, R.id.ll_know_qr_code_help, "field 'help'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_inviting_friends_layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitingFriendsActivity target = this.target;
    // unbind works only once. The target is nulled first, so a second call throws
    // IllegalStateException instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.share = null;
    target.viewPager = null;
    target.help = null;
    target.layout = null;
  }
}
