/*
 * Connects TestFragment's annotated view fields, including the PagerSubjectView, to the views in
 * fragment_test and releases them later. ButterKnife.bind in TestFragment constructs this object;
 * its constructor looks up each id in the inflated view and stores the cast result in the matching
 * package-private field. unbind sets the same fields back to null, so the fragment keeps no
 * reference to them.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.PagerSubjectView;

public class TestFragment_ViewBinding implements Unbinder {
  private TestFragment target;

  @UiThread
  public TestFragment_ViewBinding(TestFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, if an id is missing or its view is
    // not of the requested class, so every listed id must exist in the layout with that type.
    target.explainTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_explain, "field 'explainTextView'", TextView.class);
    target.subjectView = Utils.findRequiredViewAsType(source, R.id.psv_zn_index_test, "field 'subjectView'", PagerSubjectView.class);
    target.smartTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_smart, "field 'smartTextView'", TextView.class);
    target.znTipTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_index_tip, "field 'znTipTextView'", TextView.class);
    target.prompt = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_prompt, "field 'prompt'", TextView.class);
    target.layout = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_layout, "field 'layout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, "field 'progressBar'", ProgressBar.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestFragment target = this.target;
    // target is cleared before the fields are nulled, so calling unbind a second time throws
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.explainTextView = null;
    target.subjectView = null;
    target.smartTextView = null;
    target.znTipTextView = null;
    target.prompt = null;
    target.layout = null;
    target.progressBar = null;
    target.nestedScrollView = null;
  }
}
