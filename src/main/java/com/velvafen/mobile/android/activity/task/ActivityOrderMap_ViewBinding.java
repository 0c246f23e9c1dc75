package com.velvafen.mobile.android.activity.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.view.loadingIndicator.AVLoadingIndicatorView;

/**
 * Written by hand from ActivityOrderMap's ButterKnife 6 annotations (@InjectView, @OnClick), which
 * the served ButterKnife 10 does not read: the loading indicator and its layer, and the my-task and
 * refresh buttons.
 */
public class ActivityOrderMap_ViewBinding implements Unbinder {
    private ActivityOrderMap target;
    private View viewMyTask;
    private View viewRefreshOrder;

    public ActivityOrderMap_ViewBinding(final ActivityOrderMap target, View source) {
        this.target = target;

        View view;
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'indicatorView'", AVLoadingIndicatorView.class);
        target.progressBar = Utils.findRequiredView(source, R.id.progress_Layout, "field 'progressBar'");
        view = Utils.findRequiredView(source, R.id.btn_my_task, "method 'goMyTask'");
        viewMyTask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goMyTask();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_refresh_order, "method 'refreshNewOrder'");
        viewRefreshOrder = view;
        view.setOnClickListener(new RefreshOrderClickListener(target));
    }

    @Override
    public void unbind() {
        ActivityOrderMap target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.indicatorView = null;
        target.progressBar = null;

        viewMyTask.setOnClickListener(null);
        viewMyTask = null;
        viewRefreshOrder.setOnClickListener(null);
        viewRefreshOrder = null;
    }
}
