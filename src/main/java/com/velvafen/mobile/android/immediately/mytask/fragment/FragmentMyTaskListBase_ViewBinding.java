/*
 * Looks up the four views that FragmentMyTaskListBase binds with BindView and assigns them to its
 * fields; unbind clears them and throws if called twice. Every lookup is required, so the layout
 * must contain all four ids.
 */
package com.velvafen.mobile.android.immediately.mytask.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

public class FragmentMyTaskListBase_ViewBinding implements Unbinder {
    private FragmentMyTaskListBase target;

    @UiThread
    public FragmentMyTaskListBase_ViewBinding(FragmentMyTaskListBase target, View source) {
        this.target = target;

        // The view with this id must be an OverScrollListView, or the typed lookup fails.
        target.refreshableListView = Utils.findRequiredViewAsType(source, R.id.task_pull_list, "field 'refreshableListView'", OverScrollListView.class);
        target.vEmpty = Utils.findRequiredView(source, R.id.ll_empty, "field 'vEmpty'");
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
        target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentMyTaskListBase target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshableListView = null;
        target.vEmpty = null;
        target.tvEmpty = null;
        target.ivEmpty = null;
    }
}
