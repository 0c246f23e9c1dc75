/*
 * Gives the task tabs three entry points, each of which starts an activity: finished tasks and
 * cancelled tasks, both given the work mode, and returning tasks. onCreate reads the work mode
 * from KeyValueCache under "work_mode", with "0" as the default. refreshList and loadMore are
 * empty because this fragment has no list.
 */
package com.velvafen.mobile.android.fragment.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.task.ActivityTaskCancelled;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskFinished;
import com.velvafen.mobile.android.activity.task.ActivityTaskReturning;
import com.velvafen.mobile.android.activity.basemvp.BaseMvpFragment;
import com.velvafen.mobile.android.fragment.VisibilityAware;
import com.pelbeza.commons.tools.KeyValueCache;

public class FragmentMyTaskMore extends BaseMvpFragment implements VisibilityAware {
    private String workMode;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field starts null and is only assigned here, so the first onCreate of each instance
        // reads the cache.
        if (TextUtils.isEmpty(workMode)) {
            workMode = KeyValueCache.getInstance().getString("work_mode", "0");
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    @Override public void refreshList() {

    }

    @Override public void loadMore() {

    }

    @OnClick void onFinish() {
        startActivity(ActivityTaskFinished.newIntent(getActivity(), workMode));
    }

    @OnClick void onCancel() {
        startActivity(ActivityTaskCancelled.getStartIntent(getActivity(), workMode));
    }

    @OnClick void onReturning() {
        startActivity(new Intent(getActivity(), ActivityTaskReturning.class));
    }
}
