/*
 * Butter Knife binding that resolves the toolbar, card list, list container, add frame and loading
 * bar of CardNumberChoiceActivity from its layout and writes them into the activity's
 * package-private fields. The single-argument form binds against the window's decor view. unbind
 * nulls every field and refuses a second call.
 */
package com.velvanex.zhike.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class CardNumberChoiceActivity_ViewBinding implements Unbinder {
    private CardNumberChoiceActivity target;

    @UiThread
    public CardNumberChoiceActivity_ViewBinding(CardNumberChoiceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CardNumberChoiceActivity_ViewBinding(CardNumberChoiceActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when an id is absent or belongs to a different view class,
        // so every view here must be present in the layout.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_card_number_choice, "field 'toolbar'", Toolbar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.rv_card_number_choice_recycler, "field 'recycler'", RecyclerView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.ll_card_number_choice_layout, "field 'layout'", LinearLayout.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.fl_card_number_choice_add, "field 'add'", FrameLayout.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CardNumberChoiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Because target is cleared first, any later unbind hits the exception above.
        this.target = null;

        target.toolbar = null;
        target.recycler = null;
        target.layout = null;
        target.add = null;
        target.pb = null;
    }
}
