/*
 * Fills FragmentMyTaskListBase's list, empty-state and full-time panel fields from its inflated
 * layout, and clears them again on unbind. The constructor looks up each id with a required
 * lookup, which throws and names the field if the view is missing or of the wrong class. vEmpty is
 * kept as a plain View without a cast. unbind nulls the fields and throws on a second call, once
 * target has been cleared.
 */
package com.velvafen.mobile.timely.mytask.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.view.ForbidKnightView;
import com.velvafen.mobile.timely.view.FullTimeKnightSchedulingView;

public class FragmentMyTaskListBase_ViewBinding implements Unbinder {
    public FragmentMyTaskListBase target;

    public FragmentMyTaskListBase_ViewBinding(FragmentMyTaskListBase target, View source) {
        this.target = target;

        target.refreshableListView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'refreshableListView'", OverScrollListView.class);
        target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
        target.fullTimeKnightSchedulingView = Utils
                .findRequiredViewAsType(source, R.id.fullTimeKnightSchedulingView, "field 'fullTimeKnightSchedulingView'", FullTimeKnightSchedulingView.class);
        target.forbidKnightView = Utils.findRequiredViewAsType(source, R.id.forbidKnightView, "field 'forbidKnightView'", ForbidKnightView.class);
    }

    @Override
    public void unbind() {
        FragmentMyTaskListBase target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target is what makes a repeat unbind throw; no listeners were set here, so only
        // fields are reset.
        this.target = null;

        target.refreshableListView = null;
        target.vEmpty = null;
        target.tvEmpty = null;
        target.ivEmpty = null;
        target.fullTimeKnightSchedulingView = null;
        target.forbidKnightView = null;
    }
}
