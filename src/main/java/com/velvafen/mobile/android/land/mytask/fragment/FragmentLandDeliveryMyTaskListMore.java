/*
 * Shows a menu whose three entries each open a separate activity, for finished, cancelled or
 * returned land-delivery tasks. The click methods carry @OnClick with no ids, and the matching
 * view-binding class attaches them to their views. The MyTaskListView2 tab and refresh callbacks
 * have no effect here.
 */
package com.velvafen.mobile.android.land.mytask.fragment;

import android.content.Intent;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import app.fenvivex.mytask.view.MyTaskListView2;
import com.velvafen.mobile.android.land.mytask.ActivityLandDeliveryCancelledTaskList;
import com.velvafen.mobile.android.land.mytask.ActivityLandDeliveryFinishedTaskList;
import com.velvafen.mobile.android.land.mytask.ActivityLandDeliveryReturnTaskList;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;

public class FragmentLandDeliveryMyTaskListMore extends BaseMvpFragment implements MyTaskListView2 {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my_task_more;
    }


    @Override
    public void onTabShown() {

    }

    @Override
    public void refreshTaskList() {

    }

    @OnClick
    void onFinish() {
        // Package-private, like the other two handlers, so the binding class in the same package
        // can call them.
        Intent i = new Intent(getActivity(), ActivityLandDeliveryFinishedTaskList.class);
        startActivity(i);
    }

    @OnClick
    void onCancel() {
        Intent i = new Intent(getActivity(), ActivityLandDeliveryCancelledTaskList.class);
        startActivity(i);
    }

    @OnClick
    void onReturning() {
        Intent i = new Intent(getActivity(), ActivityLandDeliveryReturnTaskList.class);
        startActivity(i);
    }

}
