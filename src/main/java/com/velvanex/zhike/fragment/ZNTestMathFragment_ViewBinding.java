/*
 * Fills ZNTestMathFragment's annotated view fields from the inflated layout when ButterKnife.bind
 * creates this binding, and unbind sets the same fields back to null.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;
import com.velvanex.zhike.widget.ZViewPager;

public class ZNTestMathFragment_ViewBinding implements Unbinder {

    /**
     * Holds the bound fragment until unbind; null marks bindings as already cleared.
     */
    private ZNTestMathFragment target;

    @UiThread
    public ZNTestMathFragment_ViewBinding(ZNTestMathFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, and the quoted
        // field name appears in that error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_zn_test_math, "field 'viewPager'", ZViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_math_timer, "field 'timeTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_zn_test_math, "field 'progressBar'", ProgressBar.class);
        target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_item_test_size, "field 'sizeTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZNTestMathFragment fragment = this.target;

        // A second unbind call fails rather than silently doing nothing.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is cleared before the fields so this binding no longer refers to the
        // fragment.
        this.target = null;

        fragment.viewPager = null;
        fragment.toolbar = null;
        fragment.timeTextView = null;
        fragment.progressBar = null;
        fragment.sizeTextView = null;
    }

}
