/*
 * Connects InvitingFriends1Fragment's six view fields to a view tree. The constructor looks up
 * each id in source and assigns the view, cast to the field's declared type, and unbind clears the
 * stored target and sets all six fields back to null.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class InvitingFriends1Fragment_ViewBinding implements Unbinder {
  private InvitingFriends1Fragment target;

  @UiThread
  public InvitingFriends1Fragment_ViewBinding(InvitingFriends1Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class, so the
    // layout must hold all six.
    target.containerView = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'containerView'", RelativeLayout.class);
    target.makeLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_make_photo, "field 'makeLinearLayout'", LinearLayout.class);
    target.codeImageView = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'codeImageView'", ImageView.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'photoImageView'", ImageView.class);
    target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nicknameTextView'", TextView.class);
    target.openPhoto = Utils.findRequiredViewAsType(source, R.id.iv_take_a_photo, "field 'openPhoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitingFriends1Fragment target = this.target;
    // Because target is cleared on the first call, a repeat call fails at this check rather than
    // nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerView = null;
    target.makeLinearLayout = null;
    target.codeImageView = null;
    target.photoImageView = null;
    target.nicknameTextView = null;
    target.openPhoto = null;
  }
}
