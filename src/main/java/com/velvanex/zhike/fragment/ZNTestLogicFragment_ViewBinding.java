/*
 * Binds the logic test fragment's views. The constructor finds the pager, toolbar, timer text,
 * progress bar and question-count text by id in the given root view and stores them in the
 * fragment's package-visible fields. Each lookup fails if the view is missing or of another type.
 * unbind nulls all five fields and clears target.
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

public class ZNTestLogicFragment_ViewBinding implements Unbinder{
    private ZNTestLogicFragment target;

    @UiThread
    public ZNTestLogicFragment_ViewBinding(ZNTestLogicFragment fragment, View view) {
        this.target = fragment;

        fragment.viewPager = Utils.findRequiredViewAsType(view, R.id.vp_zn_test_logic, "field 'viewPager'", ZViewPager.class);
        fragment.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        fragment.timeTextView = Utils.findRequiredViewAsType(view, R.id.tv_zn_test_logic_timer, "field 'timeTextView'", TextView.class);
        fragment.progressBar = Utils.findRequiredViewAsType(view, R.id.pb_zn_test_logic, "field 'progressBar'", ProgressBar.class);
        fragment.sizeTextView = Utils.findRequiredViewAsType(view, R.id.tv_zn_item_test_size, "field 'sizeTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZNTestLogicFragment fragment = target;
        // Calling unbind again after target was cleared throws instead of silently doing nothing.
        if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        fragment.viewPager = null;
        fragment.toolbar = null;
        fragment.timeTextView = null;
        fragment.progressBar = null;
        fragment.sizeTextView = null;
    }
}
