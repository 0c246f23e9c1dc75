/*
 * Offers three links to task lists: finished, cancelled and returning tasks. onCreate reads the
 * work mode once from the "work_mode" string stored in AppLogger. That work mode is passed to the
 * finished and cancelled screens, while the returning screen gets no extra. If no work mode is
 * stored, the activity finishes right away.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.activity.task.ActivityTaskCancelled;
import com.velvafen.mobile.android.activity.task.ActivityTaskFinished;
import com.velvafen.mobile.android.activity.task.ActivityTaskReturning;
import com.pelbeza.commons.tools.AppLogger;

public class ActivityResidentTaskMore extends BaseToolbarActivity {
    /**
     * Set in onCreate. A null or empty value means the activity has been asked to finish.
     */
    private String workMode;

    @BindView(R.id.fl_order_returning)
    FrameLayout flOrderReturning;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    public static Intent createIntent(Activity activity) {
        Intent it = new Intent(activity, ActivityResidentTaskMore.class);
        return it;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workMode = AppLogger.getInstance().getString("work_mode", "");
        if (TextUtils.isEmpty(workMode)) {
            // Without a work mode, the finished and cancelled screens could not be opened with
            // one, so the activity closes.
            finish();
        }
    }

    @OnClick
    void onFinish() {
        startActivity(ActivityTaskFinished.createIntent(getActivity(), workMode));
    }

    @OnClick
    void onCancel() {
        startActivity(ActivityTaskCancelled.createIntent(getActivity(), workMode));
    }

    @OnClick
    void onReturning() {
        // Only this target starts from a plain Intent that carries no work mode.
        Intent intent = new Intent(getActivity(), ActivityTaskReturning.class);
        startActivity(intent);
    }

}
