/*
 * Binds the single PagerSubjectView of ThoroughlyTestPromptActivity to its subjectView field,
 * looking it up by id under the window's decor view or a given root view; unbind clears that field
 * and the activity reference.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.PagerSubjectView;

public class ThoroughlyTestPromptActivity_ViewBinding implements Unbinder {
  private ThoroughlyTestPromptActivity target;

  @UiThread
  public ThoroughlyTestPromptActivity_ViewBinding(ThoroughlyTestPromptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThoroughlyTestPromptActivity_ViewBinding(ThoroughlyTestPromptActivity target,
      View source) {
    this.target = target;

    target.subjectView = Utils.findRequiredViewAsType(source, R.id.psv_zn_index_test, "field 'subjectView'", PagerSubjectView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThoroughlyTestPromptActivity target = this.target;
    // Calling unbind a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectView = null;
  }
}
