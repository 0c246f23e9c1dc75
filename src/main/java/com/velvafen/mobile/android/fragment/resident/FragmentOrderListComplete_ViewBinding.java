package com.velvafen.mobile.android.fragment.resident;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView;

import com.velvafen.mobile.android.R;

/**
 * Written by hand from FragmentOrderListComplete$$ViewInjector (ButterKnife 6), which the served ButterKnife 10 does
 * not read: the same views and listeners.
 */
public class FragmentOrderListComplete_ViewBinding implements Unbinder {
    private FragmentOrderListComplete target;

    public FragmentOrderListComplete_ViewBinding(final FragmentOrderListComplete target, View source) {
        this.target = target;
        View view;
        view = Utils.findRequiredView(source, R.id.task_pull_list, "field 'refreshableListview'");
        target.refreshableListview = Utils.castView(view, R.id.task_pull_list, "field 'refreshableListview'", OverScrollListView.class);
        view = Utils.findRequiredView(source, android.R.id.empty, "field 'emptyTV'");
        target.emptyTV = Utils.castView(view, android.R.id.empty, "field 'emptyTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = Utils.castView(view, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        FragmentOrderListComplete target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.refreshableListview = null;
        target.emptyTV = null;
        target.progressBar = null;
    }
}
