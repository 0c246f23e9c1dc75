package com.velvafen.mobile.android.fragment.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Written by hand from FragmentMyTaskFinshed$FinishOrderViewHolder$$ViewInjector (ButterKnife 6), which
 * the served ButterKnife 10 does not read: the row's tag layout.
 */
public class FragmentMyTaskFinshed$FinishOrderViewHolder_ViewBinding implements Unbinder {
    private FragmentMyTaskFinshed.FinishOrderViewHolder target;

    public FragmentMyTaskFinshed$FinishOrderViewHolder_ViewBinding(FragmentMyTaskFinshed.FinishOrderViewHolder target, View source) {
        this.target = target;
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", FlowLayout.class);
    }

    @Override
    public void unbind() {
        FragmentMyTaskFinshed.FinishOrderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.flowLayout = null;
    }
}
