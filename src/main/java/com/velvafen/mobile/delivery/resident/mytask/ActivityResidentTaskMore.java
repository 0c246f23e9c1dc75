/*
 * Shows follow-up actions for the current task, whose id comes from TaskUtils: it opens the
 * finished, cancelled or returning task screen. The companion view binding class wires the click
 * handlers. The screen closes at once when no task id is available.
 */
package com.velvafen.mobile.delivery.resident.mytask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseActivity;
import com.velvafen.mobile.delivery.immediately.mytask.ActivityTaskCancelled;
import com.velvafen.mobile.delivery.immediately.mytask.ActivityTaskFinished;
import com.velvafen.mobile.delivery.immediately.mytask.ActivityTaskReturning;
import com.velvafen.mobile.delivery.utils.TaskUtils;

@Route(path = "/resident/task_more/activity")
public class ActivityResidentTaskMore extends BaseActivity {

    private String taskId;
    @BindView(R.id.fl_order_returning) FrameLayout flOrderReturning;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的任务");
        // finish() does not end onCreate early. A null or empty id only schedules the close, and
        // the click handlers would still pass that id if they ran first.
        this.taskId = TaskUtils.getTaskId();
        if (TextUtils.isEmpty(this.taskId)) {
            finish();
        }
    }

    @OnClick
    void onFinish() {
        startActivity(ActivityTaskFinished.createIntent(getActivity(), this.taskId));
    }

    @OnClick
    void onCancel() {
        startActivity(ActivityTaskCancelled.createIntent(getActivity(), this.taskId));
    }

    @OnClick
    void onReturning() {
        // Unlike the other two actions, the returning screen is started without the task id.
        startActivity(new Intent(getActivity(), ActivityTaskReturning.class));
    }
}
