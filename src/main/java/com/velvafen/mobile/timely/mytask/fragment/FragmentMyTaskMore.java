/*
 * Shows a panel of three clickable entries that open the finished, cancelled and returning task
 * screens. The first two pass orderId to their intent builders, and the third starts its activity
 * with a bare intent. reload and setLoadEnabled do nothing, since there is no list here to load.
 */
package com.velvafen.mobile.timely.mytask.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskCancelled;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskFinished;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskReturning;

import app.common.permission.WorkModeUtils;
import app.task.view.PagingView;
import app.base.fragment.BaseFragment;

public class FragmentMyTaskMore extends BaseFragment implements PagingView {
    public String orderId;

    @Override
    public int createLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    /**
     * A preset orderId is kept; only an empty one falls back to the current work mode.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (TextUtils.isEmpty(orderId)) {
            orderId = WorkModeUtils.getWorkMode();
        }
    }

    @OnClick
    public void onFinish() {
        startActivity(ActivityTaskFinished
                .newIntent(getActivity(), orderId));
    }

    @OnClick
    public void onCancel() {
        startActivity(ActivityTaskCancelled
                .newIntent(getActivity(), orderId));
    }

    @OnClick
    public void onReturning() {
        Intent intent = new Intent(getActivity(), ActivityTaskReturning.class);
        startActivity(intent);
    }

    @Override
    public void reload() {
    }

    @Override
    public void setLoadEnabled(boolean enabled) {
    }

}
