/*
 * Butter Knife binding that looks up six views of a BindCallActivity layout by resource id and
 * assigns them to the activity's fields, then clears them again in unbind. The one-argument
 * constructor searches the window's decor view, so it must run after the content view is set;
 * unbind may be called only once.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class BindCallActivity_ViewBinding implements Unbinder {
    private BindCallActivity target;

    @UiThread
    public BindCallActivity_ViewBinding(BindCallActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindCallActivity_ViewBinding(BindCallActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is of another type; the quoted field
        // name is used only in that error message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_bing_call, "field 'toolbar'", Toolbar.class);
        target.bCall = Utils.findRequiredViewAsType(source, R.id.et_bind_call_call, "field 'bCall'", EditText.class);
        target.bYzm = Utils.findRequiredViewAsType(source, R.id.et_bind_call_yzm, "field 'bYzm'", EditText.class);
        target.bGetYzm = Utils.findRequiredViewAsType(source, R.id.bt_bind_call_get_yzm, "field 'bGetYzm'", Button.class);
        target.bSubmit = Utils.findRequiredViewAsType(source, R.id.bt_bind_call_submit, "field 'bSubmit'", Button.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BindCallActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first call nulled
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.bCall = null;
        target.bYzm = null;
        target.bGetYzm = null;
        target.bSubmit = null;
        target.pb = null;
    }
}
