/*
 * Shows a "my tasks" menu whose entries each open another task screen. onCreate reads the work
 * mode from shared preferences and closes the screen when none is stored. The generated binding
 * class routes taps on the three entries to the click handlers, and two of those handlers pass the
 * stored work mode on.
 */
package com.velvafen.mobile.android.resident.mytask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.immediately.mytask.ActivityTaskCancelled;
import com.velvafen.mobile.android.immediately.mytask.ActivityTaskFinished;
import com.velvafen.mobile.android.immediately.mytask.ActivityTaskReturning;
import app.util3.SharedPrefs;

@Route(path = "/resident/task_more/activity")
public class ActivityResidentTaskMore extends ImdadaActivity {
    @BindView(R.id.fl_order_returning) FrameLayout flOrderReturning;

    private String workMode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle("我的任务");
        // The empty default makes a missing "work_mode" key fall into the empty check below, the
        // same as a stored empty string.
        workMode = SharedPrefs.getInstance().getString("work_mode", "");
        // Nothing to show without a stored work mode
        if (TextUtils.isEmpty(workMode)) {
            finish();
        }
    }

    @OnClick void onFinish() {
        // Passes the work mode read in onCreate, so the finished list matches the stored mode.
        startActivity(ActivityTaskFinished.getStartIntent(getActivity(), workMode));
    }

    @OnClick void onCancel() {
        // Passes the stored work mode in the same way as onFinish.
        startActivity(ActivityTaskCancelled.getStartIntent(getActivity(), workMode));
    }

    @OnClick void onReturning() {
        // The returning screen is opened with a bare intent and gets no work mode.
        startActivity(new Intent(getActivity(), ActivityTaskReturning.class));
    }
}
