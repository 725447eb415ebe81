/*
 * Connects InvitingFriends2Fragment's four view fields to a view tree, assigning each found view
 * cast to its field type, and undoes that in unbind by nulling all four and dropping the target.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class InvitingFriends2Fragment_ViewBinding implements Unbinder {
  private InvitingFriends2Fragment target;

  @UiThread
  public InvitingFriends2Fragment_ViewBinding(InvitingFriends2Fragment target, View source) {
    this.target = target;

    // The layout must contain every one of these ids with a matching view class, or the lookup
    // throws before the later fields are set.
    target.codeImageView = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'codeImageView'", ImageView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", ImageView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'containerView'", RelativeLayout.class);
    target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nicknameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitingFriends2Fragment target = this.target;
    // unbind is one-shot: after the first call target is null and this line throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.codeImageView = null;
    target.ivPhoto = null;
    target.containerView = null;
    target.nicknameTextView = null;
  }
}
