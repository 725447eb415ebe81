/*
 * Fills ZNTestWriteFragment's annotated view fields from its inflated layout when ButterKnife.bind
 * creates this binding, and unbind nulls the same fields again.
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

public class ZNTestWriteFragment_ViewBinding implements Unbinder {

    /**
     * Null after unbind, which marks the bindings as cleared.
     */
    private ZNTestWriteFragment target;

    @UiThread
    public ZNTestWriteFragment_ViewBinding(ZNTestWriteFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view type differs, and the quoted field
        // name goes into the error message.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_zn_test_write, "field 'viewPager'", ZViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.timeTextView = Utils.findRequiredViewAsType(source, R.id.tv_zn_test_write_timer, "field 'timeTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_zn_test_write, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZNTestWriteFragment fragment = this.target;

        // Calling unbind twice throws rather than doing nothing.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Cleared before the fields so the binding drops its reference to the fragment.
        this.target = null;

        fragment.viewPager = null;
        fragment.toolbar = null;
        fragment.timeTextView = null;
        fragment.progressBar = null;
    }

}
