package com.velvafen.mobile.android.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.recyclerview.ModelRecyclerView;

/**
 * Written by hand from TabTaskFragment$$ViewInjector (ButterKnife 6), which the served ButterKnife 10
 * does not read: the base fragment's views, then the task list.
 */
public class TabTaskFragment_ViewBinding extends BaseTaskRefreshFragment_ViewBinding {
    private TabTaskFragment target;

    public TabTaskFragment_ViewBinding(TabTaskFragment target, View source) {
        super(target, source);
        this.target = target;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.task_container, "field 'recyclerView'", ModelRecyclerView.class);
    }

    @Override
    public void unbind() {
        TabTaskFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        super.unbind();
    }
}
