/*
 * Shows a menu that opens the finished, cancelled or returning task lists, each in its own
 * activity. Clicks are wired by the generated binding class. The visibility callbacks are empty,
 * so showing or refreshing this tab loads nothing.
 */
package com.velvafen.mobile.android.landdelivery.fragment;

import android.content.Intent;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.fragment.VisibilityAware;
import com.velvafen.mobile.android.landdelivery.activity.ActivityLandDeliveryCancelledTaskList;
import com.velvafen.mobile.android.landdelivery.activity.ActivityLandDeliveryFinishedTaskList;
import com.velvafen.mobile.android.landdelivery.activity.ActivityLandDeliveryReturnTaskList;

public class FragmentLandDeliveryMyTaskListMore extends BaseMvpFragment implements VisibilityAware {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    /**
     * Package-private so the binding class can call it directly from its debouncing click
     * listener; the same holds for the two methods below.
     */
    @OnClick(R.id.tv_order_finish)
    void onFinish() {
        startActivity(new Intent(getActivity(), ActivityLandDeliveryFinishedTaskList.class));
    }

    @OnClick(R.id.tv_order_cancel)
    void onCancel() {
        startActivity(new Intent(getActivity(), ActivityLandDeliveryCancelledTaskList.class));
    }

    @OnClick(R.id.fl_order_returning)
    void onReturning() {
        startActivity(new Intent(getActivity(), ActivityLandDeliveryReturnTaskList.class));
    }

    @Override
    public void onShow() {

    }

    @Override
    public void refresh() {

    }
}
