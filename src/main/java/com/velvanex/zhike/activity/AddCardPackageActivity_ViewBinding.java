/*
 * Binds the views in AddCardPackageActivity's layout to its @BindView fields and clears them
 * again. The one-argument constructor searches from the window's decor view, so the activity's
 * content view must already be set. Each lookup goes through Utils.findRequiredViewAsType, which
 * throws when the id is absent or the view has another type, quoting the field name in the
 * message. unbind works once; a second call throws IllegalStateException because target has
 * already been nulled.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nanchen.bankcardutil.ContentWithSpaceEditText;
import com.velvanex.zhike.R;

public class AddCardPackageActivity_ViewBinding implements Unbinder {
  private AddCardPackageActivity target;

  @UiThread
  public AddCardPackageActivity_ViewBinding(AddCardPackageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCardPackageActivity_ViewBinding(AddCardPackageActivity target, View source) {
    this.target = target;

    // Each expected class must match the view in the layout; for example, num must be a
    // ContentWithSpaceEditText and address is bound as a TextView even though its id starts with
    // et_.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_add_card_package, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.et_add_card_package_name, "field 'name'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.et_add_card_package_address, "field 'address'", TextView.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.et_add_card_package_call, "field 'call'", EditText.class);
    target.prompt = Utils.findRequiredViewAsType(source, R.id.tv_add_card_package_prompt, "field 'prompt'", TextView.class);
    target.yzm = Utils.findRequiredViewAsType(source, R.id.et_add_card_package_yzm, "field 'yzm'", EditText.class);
    target.identity = Utils.findRequiredViewAsType(source, R.id.et_add_card_package_identity, "field 'identity'", EditText.class);
    target.getYzm = Utils.findRequiredViewAsType(source, R.id.tv_add_card_package_get_yzm, "field 'getYzm'", TextView.class);
    target.selected = Utils.findRequiredViewAsType(source, R.id.cb_add_card_package_selected, "field 'selected'", CheckBox.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.tv_add_card_package_agreement, "field 'agreement'", TextView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.bt_add_card_package_next, "field 'next'", Button.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.add_card_package_num, "field 'num'", ContentWithSpaceEditText.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardPackageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, which marks the binding as spent.
    this.target = null;

    // After this, any use of these fields in the activity, such as a late presenter callback, sees
    // null.
    target.toolbar = null;
    target.name = null;
    target.address = null;
    target.call = null;
    target.prompt = null;
    target.yzm = null;
    target.identity = null;
    target.getYzm = null;
    target.selected = null;
    target.agreement = null;
    target.next = null;
    target.num = null;
    target.pb = null;
  }
}
