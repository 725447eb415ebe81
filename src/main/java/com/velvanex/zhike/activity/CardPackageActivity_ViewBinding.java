/*
 * Butter Knife binding for CardPackageActivity: it fills the toolbar, add frame, card list and
 * loading bar fields from the layout and empties them again on unbind. Constructing it with only
 * the activity searches that activity's decor view.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class CardPackageActivity_ViewBinding implements Unbinder {
    private CardPackageActivity target;

    @UiThread
    public CardPackageActivity_ViewBinding(CardPackageActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardPackageActivity_ViewBinding(CardPackageActivity target, View source) {
        this.target = target;

        // A missing or mistyped id fails here with an exception naming the field, not later as a
        // null pointer.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_card_package, "field 'toolbar'", Toolbar.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.fl_card_package_add, "field 'add'", FrameLayout.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.card_package_recycler, "field 'recycler'", RecyclerView.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardPackageActivity target = this.target;
        // unbind works only once; a repeat call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.add = null;
        target.recycler = null;
        target.pb = null;
    }
}
