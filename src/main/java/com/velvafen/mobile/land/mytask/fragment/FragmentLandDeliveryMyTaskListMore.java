/*
 * Opens one of three task-list activities on click: finished, cancelled or returning tasks, each
 * through an explicit Intent built from the host activity. The paging callbacks that PagingView
 * requires are empty, so reload and load toggling have no effect on this screen.
 */
package com.velvafen.mobile.land.mytask.fragment;

import android.content.Intent;

import butterknife.OnClick;

import com.velvafen.mobile.land.R;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryCancelledTaskList;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryFinishedTaskList;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryReturnTaskList;

import app.task.view.PagingView;
import app.base.fragment.BaseFragment;

public class FragmentLandDeliveryMyTaskListMore extends BaseFragment implements PagingView {

    @OnClick({R.id.tv_order_finish})
    public void onFinish() {
        // Each handler starts a new activity and keeps no state, so repeated taps simply start
        // further activities.
        startActivity(new Intent(getActivity(), ActivityLandDeliveryFinishedTaskList.class));
    }

    @OnClick({R.id.tv_order_cancel})
    public void onCancel() {
        startActivity(new Intent(getActivity(), ActivityLandDeliveryCancelledTaskList.class));
    }

    @OnClick({R.id.fl_order_returning})
    public void onReturning() {
        startActivity(new Intent(getActivity(), ActivityLandDeliveryReturnTaskList.class));
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    /**
     * Empty because this screen holds no paged data. Neither reload nor setLoadEnabled changes
     * anything here.
     */
    @Override
    public void reload() {

    }

    @Override
    public void setLoadEnabled(boolean enabled) {

    }
}
