/*
 * Butter Knife binding that wires the toolbar, reminder switch, time label and loading bar of
 * ClockSettingActivity to its fields and clears them on unbind. The rows fl_clock_setting_item_1
 * and _2 are not bound here; the activity looks them up itself with findViewById.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class ClockSettingActivity_ViewBinding implements Unbinder {
    private ClockSettingActivity target;

    @UiThread
    public ClockSettingActivity_ViewBinding(ClockSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClockSettingActivity_ViewBinding(ClockSettingActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong class throws at construction, and the message quotes
        // the field name.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_clock_setting, "field 'toolbar'", Toolbar.class);
        target.aSwitch1 = Utils.findRequiredViewAsType(source, R.id.sw_clock_setting_item1, "field 'aSwitch1'", Switch.class);
        target.clockTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_clock_setting_time, "field 'clockTimeTextView'", TextView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClockSettingActivity target = this.target;
        // Guards against a second unbind after target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.aSwitch1 = null;
        target.clockTimeTextView = null;
        target.pb = null;
    }
}
