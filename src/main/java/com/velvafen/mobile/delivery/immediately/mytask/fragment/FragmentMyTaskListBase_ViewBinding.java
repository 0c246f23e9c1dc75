/*
 * Fills FragmentMyTaskListBase's list and empty-state fields from the inflated layout and nulls
 * them again on unbind. Every lookup is required, so the layout must contain all four ids.
 * ll_empty is bound as a plain View because the fragment only toggles its visibility.
 */
package com.velvafen.mobile.delivery.immediately.mytask.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class FragmentMyTaskListBase_ViewBinding implements Unbinder {
    private FragmentMyTaskListBase target;

    public FragmentMyTaskListBase_ViewBinding(FragmentMyTaskListBase target, View source) {
        this.target = target;
        target.refreshableListView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'refreshableListView'", OverScrollListView.class);
        target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        FragmentMyTaskListBase target = this.target;
        if (target == null) {
            // A second unbind reaches this point, since the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.refreshableListView = null;
        target.vEmpty = null;
        target.tvEmpty = null;
        target.ivEmpty = null;
    }
}
