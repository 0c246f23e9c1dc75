/*
 * Menu tab that opens the finished, cancelled and returning task screens. onCreate reads work_mode
 * from SharedPrefs, defaulting to "0", and that value is passed to the finished and cancelled
 * screens; the returning screen receives no mode. onVisible and onRefresh do nothing here.
 */
package com.velvafen.mobile.android.immediately.mytask.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.OnClick;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.immediately.mytask.ActivityTaskCancelled;
import com.velvafen.mobile.android.immediately.mytask.ActivityTaskFinished;
import com.velvafen.mobile.android.immediately.mytask.ActivityTaskReturning;
import app.fenvivex.mytask.view.MyTaskListView2;
import com.pelbeza.commons.base.basemvp.BaseMvpFragment;
import app.util3.SharedPrefs;

public class FragmentMyTaskMore extends BaseMvpFragment implements MyTaskListView2 {

    private String workMode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_task_more;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a value already present in the field. On a new instance the field is
        // null, so the stored preference or "0" is used.
        if (TextUtils.isEmpty(workMode)) {
            workMode = SharedPrefs.getInstance().getString("work_mode", "0");
        }
    }

    @Override
    public void onVisible() {

    }

    @Override
    public void onRefresh() {

    }

    @OnClick(R.id.tv_order_finish) void onFinish() {
        startActivity(ActivityTaskFinished.getStartIntent(getActivity(), workMode));
    }

    @OnClick(R.id.tv_order_cancel) void onCancel() {
        startActivity(ActivityTaskCancelled.getStartIntent(getActivity(), workMode));
    }

    @OnClick(R.id.fl_order_returning) void onReturning() {
        startActivity(new Intent(getActivity(), ActivityTaskReturning.class));
    }

}
