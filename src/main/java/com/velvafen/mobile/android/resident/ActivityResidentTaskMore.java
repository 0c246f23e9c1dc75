/*
 * Task-history menu screen with three entries: finished, cancelled and returning tasks. onCreate
 * reads the work mode from KeyValueCache under "work_mode" and finishes when it is empty. The
 * finished and cancelled screens receive that work mode; the returning screen is opened without
 * it. Click wiring lives in the matching binding class.
 */
package com.velvafen.mobile.android.resident;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.task.ActivityTaskCancelled;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskFinished;
import com.velvafen.mobile.android.activity.task.ActivityTaskReturning;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.pelbeza.commons.tools.KeyValueCache;

public class ActivityResidentTaskMore extends ImdadaActivity {
    @BindView(R.id.fl_order_returning)
    FrameLayout flOrderReturning;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    public static Intent newIntent(Activity activity) {
        return new Intent(activity, ActivityResidentTaskMore.class);
    }

    private String workMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的任务");
        // An empty string is the default, so a missing cache entry and an empty stored value are
        // treated the same way.
        workMode = KeyValueCache.getInstance().getString("work_mode", "");
        if (TextUtils.isEmpty(workMode)) {
            // There is no return after finish, so the rest of onCreate would still run; the
            // activity simply closes afterwards.
            finish();
        }
    }

    @OnClick
    void onFinish() {
        startActivity(ActivityTaskFinished.newIntent(getActivity(), workMode));
    }

    @OnClick
    void onCancel() {
        startActivity(ActivityTaskCancelled.getStartIntent(getActivity(), workMode));
    }

    /**
     * Unlike the other two entries, this one passes no work mode to the started screen.
     */
    @OnClick
    void onReturning() {
        startActivity(new Intent(getActivity(), ActivityTaskReturning.class));
    }
}
