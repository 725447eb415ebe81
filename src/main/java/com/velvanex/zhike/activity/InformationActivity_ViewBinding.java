/*
 * Binds each view field of InformationActivity, including the avatar CircleImageView and the
 * EditText fields, to its layout id, and nulls them all in unbind.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.CircleImageView;

public class InformationActivity_ViewBinding implements Unbinder {
  private InformationActivity target;

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target) {
    // The activity's decor view serves as the root, so every id must be found somewhere in the
    // window's hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationActivity_ViewBinding(InformationActivity target, View source) {
    this.target = target;

    // Each field gets the view with the given id, cast to the declared type. The quoted string
    // identifies the field in error messages if the lookup fails.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_information, "field 'toolbar'", Toolbar.class);
    target.exist = Utils.findRequiredViewAsType(source, R.id.tv_information_exist, "field 'exist'", TextView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.ci_information_header, "field 'header'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.et_information_name, "field 'name'", EditText.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.tv_information_mobile, "field 'mobile'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.et_information_main, "field 'main'", EditText.class);
    target.school = Utils.findRequiredViewAsType(source, R.id.et_information_school, "field 'school'", EditText.class);
    target.major = Utils.findRequiredViewAsType(source, R.id.et_information_major, "field 'major'", EditText.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.tv_information_sex, "field 'sex'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.bt_information_address, "field 'address'", Button.class);
    // This layout is the same view the activity passes to SexPopupWindow and makes visible when
    // the sex popup opens.
    target.layout = Utils.findRequiredViewAsType(source, R.id.ll_information_layout, "field 'layout'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationActivity target = this.target;
    // A second unbind throws, because the target was already cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any repeated call fails at once. Nulling each
    // field then stops the activity from keeping references to its views.
    this.target = null;

    target.toolbar = null;
    target.exist = null;
    target.header = null;
    target.name = null;
    target.mobile = null;
    target.main = null;
    target.school = null;
    target.major = null;
    target.sex = null;
    target.address = null;
    target.layout = null;
    target.pb = null;
  }
}
