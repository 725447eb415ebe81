/*
 * Connects the fragment's three view fields to the views in its inflated layout, and clears them
 * again. The constructor looks each one up by id and required type, failing with the quoted field
 * name in the message when a view is missing or of another type. unbind sets the fields to null
 * and throws if it is called twice.
 */
package com.velvanex.zhike.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvanex.zhike.R;

public class TTKnowledgeFragment_ViewBinding implements Unbinder {

    private TTKnowledgeFragment target;

    @UiThread
    public TTKnowledgeFragment_ViewBinding(TTKnowledgeFragment target, View sourse) {
        this.target = target;

        target.recycler = Utils.findRequiredViewAsType(sourse, R.id.rv_pager_today_task_knowledge_recycler, "field 'recycler'", RecyclerView.class);
        target.knowledgeSoulSoother = Utils.findRequiredViewAsType(sourse, R.id.tv_pager_today_task_knowledge_soul_soother, "field 'knowledgeSoulSoother'", TextView.class);
        target.address = Utils.findRequiredViewAsType(sourse, R.id.tv_pager_today_task_knowledge_address, "field 'address'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TTKnowledgeFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recycler = null;
        target.knowledgeSoulSoother = null;
        target.address = null;
    }
}
