/*
 * Offers three entry points into the finished, cancelled and returning task screens. The work mode
 * read in onCreate is passed as the task number to the finished and cancelled screens. The
 * returning screen is opened with no extra data. The refresh and visibility callbacks do nothing
 * here.
 */
package com.velvafen.mobile.delivery.immediately.mytask.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.immediately.mytask.ActivityTaskCancelled;
import com.velvafen.mobile.delivery.immediately.mytask.ActivityTaskFinished;
import com.velvafen.mobile.delivery.immediately.mytask.ActivityTaskReturning;
import com.velvafen.mobile.delivery.immediately.mytask.contract.MyTaskListView;
import com.velvafen.mobile.delivery.utils.WorkModeUtils;
import app.base.fragment.BaseFragment;

public class FragmentMyTaskMore extends BaseFragment implements MyTaskListView {
    private String taskNo;

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // taskNo is filled only while it is still empty, so a value already set is kept.
        if (TextUtils.isEmpty(this.taskNo)) {
            this.taskNo = WorkModeUtils.getWorkMode();
        }
    }

    @Override // com.pelbeza.commons.base.fragment.BaseFragment
    public int getLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.MyTaskListView
    public void onVisibilityChanged(boolean visible) {
    }

    @Override // com.velvafen.mobile.delivery.immediately.mytask.contract.MyTaskListView
    public void refreshIfVisible() {
    }

    @OnClick
    void onFinish() {
        startActivity(ActivityTaskFinished.createIntent(getActivity(), this.taskNo));
    }

    @OnClick
    void onCancel() {
        startActivity(ActivityTaskCancelled.createIntent(getActivity(), this.taskNo));
    }

    @OnClick
    void onReturning() {
        // Unlike the other two entries, no task number is passed to the returning-task screen.
        startActivity(new Intent(getActivity(), ActivityTaskReturning.class));
    }
}
